package com.evdavia.main.activities;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Background task to load cities from XML and deduplicate them
public class CityLoaderTask implements Runnable {

    // Receives a reference to the spinner listener that initiated this task
    public final StateSpinnerListener listener;

    // Target state description to find cities for
    public final String stateDesc;

    // List to hold all city names found in the XML
    public final List rawCities;

    // List to hold unique city names (after deduplication)
    public final List uniqueCities;

    public CityLoaderTask(StateSpinnerListener listener, String stateDesc, List rawCities, List uniqueCities) {
        this.listener = listener;
        this.stateDesc = stateDesc;
        this.rawCities = rawCities;
        this.uniqueCities = uniqueCities;
    }

    @Override
    public void run() {
        InputStream is = null;
        try {
            // Use the activity from the listener to get access to assets
            AssetManager assetManager = listener.activity.getAssets();

            // Open the XML file from the assets directory
            is = assetManager.open("xmllocation.txt");

            // Prepare to parse the XML into a Document object
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement().normalize(); // Merges adjacent text nodes

            // Extract all <element> nodes from the XML
            NodeList stateLocationNodes = doc.getElementsByTagName("element");

            // Loop through each <element> node
            for (int i = 0; i < stateLocationNodes.getLength(); i++) {
                Element stateLocationNode = (Element) stateLocationNodes.item(i);

                // Look for <State> nodes inside the <element>
                NodeList stateNodes = stateLocationNode.getElementsByTagName("State");
                for (int j = 0; j < stateNodes.getLength(); j++) {
                    Element stateNode = (Element) stateNodes.item(j);

                    // The list is replaced by the child nodes of the current <State>
                    stateNodes = stateNode.getChildNodes();

                    // Extract the state value
                    String state = stateNodes.item(j).getNodeValue();

                    // If the state matches the target, extract city descriptions
                    if (state.equalsIgnoreCase(stateDesc)) {
                        NodeList cityNodes = stateLocationNode.getElementsByTagName("CityDesc");
                        for (int k = 0; k < cityNodes.getLength(); k++) {
                            Element cityNode = (Element) cityNodes.item(j);
                            cityNodes = cityNode.getChildNodes();
                            String city = cityNodes.item(k).getNodeValue();
                            rawCities.add(city); // Store each city for this state
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Log any errors during parsing
            Log.e("SplashScreen", "Exceptio ::" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Remove duplicate city names using a HashSet
        HashSet hs = new HashSet();
        hs.clear();
        hs.addAll(rawCities); // Add all cities to the set
        uniqueCities.addAll(hs); // Add deduplicated cities to the unique list

        // Hand the results back on the UI thread
        listener.activity.runOnUiThread(new CitiesLoadedRunnable(this));
    }
}
