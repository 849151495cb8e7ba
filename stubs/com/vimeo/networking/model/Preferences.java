// Stand-in for the Vimeo networking model Preferences: nothing of it is read here.
package com.vimeo.networking.model;

public class Preferences {
}
