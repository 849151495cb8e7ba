// Stand-in for the Vimeo networking model UserBadge: nothing of it is read here.
package com.vimeo.networking.model;

public class UserBadge {
}
