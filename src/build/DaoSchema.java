/*
 * Builds a greenDAO schema, version 1, with a Blog entity keyed by a generated id and a Post
 * entity keyed by its link and extending Bookmarkable. It then generates the Java classes for that
 * schema into a folder.
 */
import org.greenrobot.greendao.generator.*;

public class DaoSchema {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "elbelor.com.blogreader.domain");
        schema.setDefaultJavaPackageDao("elbelor.com.blogreader.dao");
        Entity blog = schema.addEntity("Blog");
        blog.addIdProperty();
        blog.addStringProperty("title");
        blog.addStringProperty("link");
        blog.addLongProperty("lastPostTime");
        Entity post = schema.addEntity("Post");
        post.setSuperclass("Bookmarkable");
        post.addStringProperty("link").primaryKey();
        for (String column : new String[] {"title", "date", "author", "description", "content"}) {
            post.addStringProperty(column);
        }
        // The output folder is the first argument; with no arguments, args[0] throws
        // ArrayIndexOutOfBoundsException.
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
