// Stand-in for the Vimeo networking model UploadQuota: nothing of it is read here.
package com.vimeo.networking.model;

public class UploadQuota {
}
