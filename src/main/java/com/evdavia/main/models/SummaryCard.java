/*
 * Describes one summary card. Nine int constants name the card kinds stored in cardType, and the
 * fields hold file details, titles, descriptions, up to seven points, display and priority
 * settings, plus a list of child items. The constructor sets every string to empty rather than
 * null, so text fields can be read without null checks.
 */
package com.evdavia.main.models;

import java.util.ArrayList;
import java.util.List;

public class SummaryCard {
    public static final int ksmiCARD_TYPE_TEXT              = 1;
    public static final int ksmiCARD_TYPE_IMAGE_TEXT        = 2;
    public static final int ksmiCARD_TYPE_POINTS            =   3 ;
    public static final int ksmiCARD_TYPE_THUMBAIL          =   4;
    public static final int ksmiCARD_TYPE_COVER_PAGE        =   5;
    public static final int ksmiCARD_TYPE_BULLETS           =   6 ;
    public static final int ksmiFINISH_CARD                 =   7;
    public static final int ksmiCARD_TYPE_BULLETS_WITH_IMAGE = 8 ;
    public static final int ksmiCARD_TYPE_IMAGE_ONLY        =   9;
    /**
     * Starts as an empty ArrayList, so callers can add items or loop over it right away.
     */
    public List<SummaryCardItem> Items;

    public String fileId;
    public String filepath;
    public String filesize;
    public String title;
    public String leadline;

    public String item_title;
    public String description;
    public String filename;
    public String nodeid;
    public String desc;
    /**
     * Starts at 0, which matches none of the constants 1 to 9, so a card whose type was never set
     * falls outside every named kind.
     */
    public int cardType;
    public String type;


    public String point_1;
    public String point_2;
    public String point_3;
    public String point_4;
    public String point_5;
    public String point_6;
    public String point_7;
    public int showDisplayName;

    public int priority ;

    public SummaryCard(){
        fileId            = "";
        filepath          = "";
        filesize          = "";
        title             = "";
        leadline          = "";

        item_title        = "";
        description       = "";
        filename          = "";
        nodeid            = "";
        desc              = "";
        cardType          = 0;
        type              = "";


        point_1           = "";
        point_2           = "";
        point_3           = "";
        point_4           = "";
        point_5           = "";
        point_6           = "";
        point_7           = "";
        showDisplayName   =  0;

        // Defaults to -1, unlike the other int fields, which start at 0.
        priority          = -1;

        Items             = new ArrayList<>();
    }
}
