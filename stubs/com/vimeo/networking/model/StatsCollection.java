// Stand-in for the Vimeo networking model StatsCollection: nothing of it is read here.
package com.vimeo.networking.model;

public class StatsCollection {
}
