package com.evdavia.main.models;

import java.util.List;

/*
 * Summary-stack response: the stack itself (summaryStack) and its typed cards (summaryCards.*),
 * each parsed with Gson from the card's JSON object; the JSON keys are the field names.
 */
public class SummaryCardsResponse {

    /* The stack: its node, the content it belongs to and its cover image file. */
    public static class summaryStack {
        public String nodeid;
        public String contentid;
        public String title;
        public String fileId;
        public String filename;
        public String filepath;
        public String filesize;
        public String totalCards;

        public String getNodeId() { return nodeid; }
        public String getContentid() { return contentid; }
        public String getTitle() { return title; }
        public String getFileId() { return fileId; }
        public String getFilename() { return filename; }
        public String getFilepath() { return filepath; }
        public String getFilesize() { return filesize; }
        public String getTotalCards() { return totalCards; }
    }

    public static class summaryCards {

        /* Fields every card type has; priority is the card's key in summaryCards. */
        public static class Card {
            public String nodeid;
            public String type;
            public String title;
            public String leadline;
            public String description;
            public String priority;
            public String totalCards;

            public String getNodeid() { return nodeid; }
            public void setNodeid(String nodeid) { this.nodeid = nodeid; }
            public String getType() { return type; }
            public String gettype() { return type; }
            public void settype(String type) { this.type = type; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getLeadline() { return leadline; }
            public void setLeadline(String leadline) { this.leadline = leadline; }
            public String getDescription() { return description; }
            public void setDescription(String description) { this.description = description; }
            public String getpriority() { return priority; }
            public void setpriority(String priority) { this.priority = priority; }
            public String getTotalCards() { return totalCards; }
        }

        /* A card with an image file. */
        public static class ImageCard extends Card {
            public String fileId;
            public String filename;
            public String filepath;
            public String filesize;
            public String showDisplayName;

            public String getFileId() { return fileId; }
            public String getFilename() { return filename; }
            public String getFilepath() { return filepath; }
            public String getFilesize() { return filesize; }
            public String getShowDisplayName() { return showDisplayName; }
        }

        public static class Text extends Card {
        }

        public static class Bullets extends Card {
            public String point1, point2, point3, point4, point5, point6, point7;

            public String getPoint1() { return point1; }
            public String getPoint2() { return point2; }
            public String getPoint3() { return point3; }
            public String getPoint4() { return point4; }
            public String getPoint5() { return point5; }
            public String getPoint6() { return point6; }
            public String getPoint7() { return point7; }
        }

        public static class imageText extends ImageCard {
        }

        public static class summary_image extends ImageCard {
        }

        public static class summary_image_bullet extends ImageCard {
            public String point1, point2, point3;

            public String getPoint1() { return point1; }
            public String getPoint2() { return point2; }
            public String getPoint3() { return point3; }
        }

        public static class thumbnail extends ImageCard {
        }

        public static class points extends Card {
            public List<Item> items;

            public List<Item> getItems() { return items; }
            public void setItems(List<Item> items) { this.items = items; }

            /* One point: a title and its description. */
            public static class Item {
                public String title;
                public String desc;

                public String getTitle() { return title; }
                public String getDesc() { return desc; }
            }
        }
    }
}
