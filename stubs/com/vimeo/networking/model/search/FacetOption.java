// Stand-in for the Vimeo networking model FacetOption: nothing of it is read here.
package com.vimeo.networking.model.search;

public class FacetOption {
}
