// Stand-in for the Vimeo networking model SearchResult: nothing of it is read here.
package com.vimeo.networking.model.search;

public class SearchResult {
}
