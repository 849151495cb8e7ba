// Stand-in for the Vimeo networking model Quota: nothing of it is read here.
package com.vimeo.networking.model;

public class Quota {
}
