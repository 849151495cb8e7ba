// Stand-in for the Vimeo networking model InteractionCollection: nothing of it is read here.
package com.vimeo.networking.model;

public class InteractionCollection {
}
