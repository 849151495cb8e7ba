// Stand-in for the Vimeo networking model PinCodeInfo: nothing of it is read here.
package com.vimeo.networking.model;

public class PinCodeInfo {
}
