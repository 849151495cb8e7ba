// Stand-in for the Vimeo networking model Email: nothing of it is read here.
package com.vimeo.networking.model;

public class Email {
}
