/*
 * One child entry of a summary card, with file details, titles, node id and card type.
 */
package com.evdavia.main.models;

public class SummaryCardItem {
    public String fileId;
    public String filepath;
    public String filesize;
    public String title;
    public String item_title;
    public String desc;
    public String filename;
    public String nodeId;
    public int cardtype;
}
