// Stand-in for the Vimeo networking model Interaction: nothing of it is read here.
package com.vimeo.networking.model;

public class Interaction {
}
