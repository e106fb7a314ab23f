package com.prof.rssparser;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Stand-in for the RSS parser library, which no registry serves: reads the link's RSS items in the
 * background; onError() when the download fails or the document is not RSS.
 */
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
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, null);
            xml.nextTag();
            xml.require(XmlPullParser.START_TAG, null, "rss");
            ArrayList<Article> list = new ArrayList<>();
            Article article = null;
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                String name = xml.getEventType() == XmlPullParser.START_TAG ? xml.getName() : "";
                if (name.equals("item")) {
                    article = new Article();
                    list.add(article);
                } else if (article != null) {
                    switch (name) {
                        case "title": article.title = xml.nextText(); break;
                        case "link": article.link = xml.nextText(); break;
                        case "pubDate": article.pubDate = xml.nextText(); break;
                        case "author": article.author = xml.nextText(); break;
                        case "description": article.description = xml.nextText(); break;
                        case "content:encoded": article.content = xml.nextText(); break;
                    }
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
