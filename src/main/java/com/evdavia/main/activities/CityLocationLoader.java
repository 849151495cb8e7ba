/*
 * Runs off the main thread, reading the bundled asset xmllocation.txt as XML. From each element
 * record whose State matches the listener's state and whose CityDesc matches the chosen city, it
 * collects the Location text values into the caller's list. The list is then handed to the UI
 * thread through CityLocationsLoadedRunnable. An exception while opening, parsing or walking the
 * document is logged, and the list keeps whatever was added before it.
 */
package com.evdavia.main.activities;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CityLocationLoader implements Runnable {
    public final CityItemSelectedListener listener;
    public final String cityName;
    /**
     * Owned by CityItemSelectedListener; written only here on the worker thread, before it is
     * handed to the UI thread.
     */
    public final List cityList;

    public CityLocationLoader(CityItemSelectedListener listener, String cityName, List cityList) {
        this.listener = listener;
        this.cityName = cityName;
        this.cityList = cityList;
    }

    @Override
    public void run() {
        try {
            AssetManager assets = this.listener.activity.getAssets();
            InputStream inputStream = assets.open("xmllocation.txt");
            Document document;
            // The stream is closed in finally, so it is released even when parsing throws.
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
            } finally {
                inputStream.close();
            }
            // normalize merges adjacent text nodes, so each tag's text is read as a single child
            // node value.
            document.getDocumentElement().normalize();
            NodeList elementsByTagName = document.getElementsByTagName("element");
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                Element element = (Element) elementsByTagName.item(i);
                NodeList elementsByTagName2 = element.getElementsByTagName("State");
                for (int i2 = 0; i2 < elementsByTagName2.getLength(); i2++) {
                    elementsByTagName2 = ((Element) elementsByTagName2.item(i2)).getChildNodes();
                    // Names are compared ignoring case, so the stored XML text need not match the
                    // spinner text's capitalization.
                    if (elementsByTagName2.item(i2).getNodeValue().equalsIgnoreCase(this.listener.stateName)) {
                        NodeList elementsByTagName3 = element.getElementsByTagName("CityDesc");
                        for (int i3 = 0; i3 < elementsByTagName3.getLength(); i3++) {
                            elementsByTagName3 = ((Element) elementsByTagName3.item(i2)).getChildNodes();
                            if (elementsByTagName3.item(i3).getNodeValue().equalsIgnoreCase(this.cityName)) {
                                NodeList elementsByTagName4 = element.getElementsByTagName("Location");
                                for (int i4 = 0; i4 < elementsByTagName4.getLength(); i4++) {
                                    elementsByTagName4 = ((Element) elementsByTagName4.item(i2)).getChildNodes();
                                    this.cityList.add(elementsByTagName4.item(i4).getNodeValue());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SplashScreen", "Exceptio ::" + e);
        }
        // Reached after success or after any caught exception, so the location row leaves its
        // loading state even when the list is empty.
        this.listener.activity.runOnUiThread(new CityLocationsLoadedRunnable(this));
    }
}
