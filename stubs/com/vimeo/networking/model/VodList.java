// Stand-in for the Vimeo networking model VodList: nothing of it is read here.
package com.vimeo.networking.model;

public class VodList {
}
