// Stand-in for the Vimeo networking model Recommendation: nothing of it is read here.
package com.vimeo.networking.model;

public class Recommendation {
}
