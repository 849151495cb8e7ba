// Stand-in for the Vimeo networking model VodItem and its nested Publish: nothing of them is read here.
package com.vimeo.networking.model;

public class VodItem {
    public static class Publish {
    }
}
