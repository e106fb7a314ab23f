package com.prof.rssparser;

import android.os.AsyncTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

// Stand-in for the RSS parser library, which no registry serves.
public class Parser extends AsyncTask<String, Void, ArrayList<Article>> {
    private OnTaskCompleted onComplete;

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    protected ArrayList<Article> doInBackground(String... links) {
        try (InputStream in = new URL(links[0]).openStream()) {
            XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
            xml.setInput(in, null);
            xml.nextTag();
            xml.require(XmlPullParser.START_TAG, null, "rss");
            ArrayList<Article> list = new ArrayList<>();
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                String name = xml.getEventType() == XmlPullParser.START_TAG ? xml.getName() : "";
                if (name.equals("item")) {
                    list.add(new Article());
                } else if (!list.isEmpty() && name.matches("title|link|pubDate|author|description|content:encoded")) {
                    list.get(list.size() - 1).tags.put(name, xml.nextText());
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Article> list) {
        if (list == null) {
            onComplete.onError();
        } else {
            onComplete.onTaskCompleted(list);
        }
    }
}
