package com.evdavia.main.models;

import java.util.List;

/*
 * Home-screen card (v2): parsed with Gson from one entry of the cards response and read back
 * from the home-screen cards table. The attachment list holds at most the first attachment.
 */
public class HomeScreenCardResponseV2 {

    public String title;
    public String description;
    public String category;
    public String sourceentityid;
    public String startdate;
    public String enddate;
    public int isRead;
    public boolean hasAttachment;
    public List<Attachment> attachment;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getSourceentityid() { return sourceentityid; }
    public void setSourceentityid(String sourceentityid) { this.sourceentityid = sourceentityid; }
    public String getStartdate() { return startdate; }
    public void setStartdate(String startdate) { this.startdate = startdate; }
    public String getEnddate() { return enddate; }
    public void setEnddate(String enddate) { this.enddate = enddate; }
    public int getIsRead() { return isRead; }
    public void setIsRead(int isRead) { this.isRead = isRead; }
    public boolean hasAttachment() { return hasAttachment; }
    public void sethasAttachment(boolean hasAttachment) { this.hasAttachment = hasAttachment; }
    public List<Attachment> getAttachment() { return attachment; }
    public void setAttachment(List<Attachment> attachment) { this.attachment = attachment; }

    /* One attached file: its id, display name, size, file type (extension) and download URI. */
    public static class Attachment {
        public int ID;
        public String Name;
        public String Size;
        public String Type;
        public String URI;

        public int getID() { return ID; }
        public void setID(int ID) { this.ID = ID; }
        public String getName() { return Name; }
        public void setName(String name) { Name = name; }
        public String getSize() { return Size; }
        public void setSize(String size) { Size = size; }
        public String getType() { return Type; }
        public void setType(String type) { Type = type; }
        public String getURI() { return URI; }
        public void setURI(String URI) { this.URI = URI; }
    }
}
