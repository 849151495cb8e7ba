/*
 * Defines plain data holders for a discussion feature as static nested classes under one outer
 * class: a topic summary, a post with its like annotation, and a reply with its own like
 * annotation plus a raw JSON array of nested replies. None of the classes holds logic. Every field
 * is public and also reachable through a getter and setter that read or write that same field
 * directly, so both routes see the same state. Unset String and Object fields read as null and
 * unset int fields read as 0, so callers cannot tell a missing count from a real zero.
 */
package com.evdavia.main.models;

import org.json.JSONArray;

/**
 * Has no fields or methods of its own and only scopes the nested types. Those types are static, so
 * they can be created as new EVDAVIADiscussions.Topics() without an outer instance.
 */
public class EVDAVIADiscussions {


    /**
     * Summary of one discussion topic. Its counters are mixed in type: replies and unreadpost are
     * int, while totalpost is a String.
     */
    public static class Topics {
        public String    contentid;

        public String    displayColor;

        /**
         * Both isgradeable and lock are kept as Strings rather than booleans, so any yes/no test
         * on them is a string comparison the caller has to make.
         */
        public String    isgradeable;

        public String    lock;

        public int    replies;

        public String    topicname;

        /**
         * Unlike replies above, this count is a String. Adding it to an int counter needs
         * Integer.parseInt, which throws NumberFormatException if the text is not a whole number.
         */
        public String    totalpost;

        public int    unreadpost;

        /**
         * validfrom and validto are stored as raw text with no parsing or ordering check. Nothing
         * here guarantees that validfrom comes before validto or that either is in a parseable
         * date format.
         */
        public String    validfrom;

        public String    validto;

        public String getContentid ()
        {
            return contentid;
        }

        public void setContentid (String contentid)
        {
            this.contentid = contentid;
        }

        public String getDisplayColor ()
        {
            return displayColor;
        }

        public void setDisplayColor (String displayColor)
        {
            this.displayColor = displayColor;
        }

        public String getIsgradeable ()
        {
            return isgradeable;
        }

        public void setIsgradeable (String isgradeable)
        {
            this.isgradeable = isgradeable;
        }

        public String getLock ()
        {
            return lock;
        }

        public void setLock (String lock)
        {
            this.lock = lock;
        }

        public int getReplies ()
        {
            return replies;
        }

        public void setReplies (int replies)
        {
            this.replies = replies;
        }

        public String getTopicname ()
        {
            return topicname;
        }

        public void setTopicname (String topicname)
        {
            this.topicname = topicname;
        }

        public String getTotalpost ()
        {
            return totalpost;
        }

        public void setTotalpost (String totalpost)
        {
            this.totalpost = totalpost;
        }

        public int getUnreadpost ()
        {
            return unreadpost;
        }

        public void setUnreadpost (int unreadpost)
        {
            this.unreadpost = unreadpost;
        }

        public String getValidfrom ()
        {
            return validfrom;
        }

        public void setValidfrom (String validfrom)
        {
            this.validfrom = validfrom;
        }

        public String getValidto ()
        {
            return validto;
        }

        public void setValidto (String validto)
        {
            this.validto = validto;
        }
    }


    /**
     * One post in a topic, holding author fields, body text, status, attachment fields and two
     * counters. Its likeAnnotation field points to the nested LikeAnnotation type.
     */
    public static class PostInfo {
        /**
         * Null until set, so code reading getLikeAnnotation().getAnnotationid() must check the
         * annotation first or it throws NullPointerException.
         */
        public LikeAnnotation likeAnnotation;

        /**
         * Stored separately from likeAnnotation, and nothing here keeps the count in step with
         * whether an annotation is present.
         */
        public int likeCount;

        public String  postattachement;

        public String  postattachmentname;

        public String  postcreatedby;

        public String  postcreatedbyprofilepath;

        public String  postcreatedon;

        public String postdescription;

        public String  postid;

        public String  poststatus;

        public int replyCount;

        public LikeAnnotation getLikeAnnotation ()
        {
            return likeAnnotation;
        }

        public void setLikeAnnotation (LikeAnnotation likeAnnotation)
        {
            this.likeAnnotation = likeAnnotation;
        }

        public int getLikeCount ()
        {
            return likeCount;
        }

        public void setLikeCount (int likeCount)
        {
            this.likeCount = likeCount;
        }

        /**
         * Declared to return Object even though the field and its setter use String, so a caller
         * needing String methods has to cast the result.
         */
        public Object getPostattachement ()
        {
            return postattachement;
        }

        public void setPostattachement (String postattachement)
        {
            this.postattachement = postattachement;
        }

        public String getPostattachmentname ()
        {
            return postattachmentname;
        }

        public void setPostattachmentname (String postattachmentname)
        {
            this.postattachmentname = postattachmentname;
        }

        public String getPostcreatedby ()
        {
            return postcreatedby;
        }

        public void setPostcreatedby (String postcreatedby)
        {
            this.postcreatedby = postcreatedby;
        }

        public String getPostcreatedbyprofilepath ()
        {
            return postcreatedbyprofilepath;
        }

        public void setPostcreatedbyprofilepath (String postcreatedbyprofilepath)
        {
            this.postcreatedbyprofilepath = postcreatedbyprofilepath;
        }

        public String getPostcreatedon ()
        {
            return postcreatedon;
        }

        public void setPostcreatedon (String postcreatedon)
        {
            this.postcreatedon = postcreatedon;
        }

        public String getPostdescription ()
        {
            return postdescription;
        }

        public void setPostdescription (String postdescription)
        {
            this.postdescription = postdescription;
        }

        public String getPostid ()
        {
            return postid;
        }

        public void setPostid (String postid)
        {
            this.postid = postid;
        }

        public String getPoststatus ()
        {
            return poststatus;
        }

        public void setPoststatus (String poststatus)
        {
            this.poststatus = poststatus;
        }

        public int getReplyCount ()
        {
            return replyCount;
        }

        public void setReplyCount (int replyCount)
        {
            this.replyCount = replyCount;
        }
        /**
         * Static nested type holding one annotation id. It is a separate class from
         * PostReplies.ReplyLikeAnnotation, so an instance of one cannot be assigned where the
         * other is expected, even though both have the same single field.
         */
        public static class LikeAnnotation
        {
            /**
             * Typed as Object, so it can hold any value the caller stores, such as a String or a
             * boxed number. Readers must check its type with instanceof before casting.
             */
            public Object annotationid;

            public Object getAnnotationid ()
            {
                return annotationid;
            }

            public void setAnnotationid (Object annotationid)
            {
                this.annotationid = annotationid;
            }
        }

    }


    /**
     * One reply, with author and user fields, text fields, attachment fields, status and
     * timestamps as Strings, a like count and annotation, and its own nested replies kept as an
     * unparsed JSON array.
     */
    public static class PostReplies {
        /**
         * Kept as an org.json JSONArray rather than a list of PostReplies. Any nested reply must
         * be read out of the array with its get methods and turned into a PostReplies by the
         * caller.
         */
        public JSONArray                  repliestoreply;

        public String                   replyAttachement;

        public String                   replyAttachmentName;

        public String                   replyAttachmentPath;

        public String                   replyContentDesc;

        public String                   replyCreatedBy;

        public String                   replyCreatedByProfilePath;

        public String                   replyCreatedOn;

        public String                   replyDescription;

        public String                   replyId;

        /**
         * Null until set, like PostInfo.likeAnnotation, so check it before reading its id. The
         * like count below is a plain int that reads 0 when never set.
         */
        public ReplyLikeAnnotation replyLikeAnnotation;

        public int                   replyLikeCount;

        public String                   replyLineage;

        public String                   replyStatus;

        public String                   replyUpdatedOn;

        public String                   replyUserName;

        public String                   replyUserProfilePath;

        public String                   rootPostId;

        public JSONArray getRepliestoreply ()
        {
            return repliestoreply;
        }

        /**
         * Stores the given array by reference without copying. Later changes made to that array
         * through any other reference show up here, and the reverse.
         */
        public void setRepliestoreply (JSONArray repliestoreply)
        {
            this.repliestoreply = repliestoreply;
        }

        /**
         * Returns Object although the field and setter are String, so callers must cast the result
         * to use it as text.
         */
        public Object getReplyAttachement ()
        {
            return replyAttachement;
        }

        public void setReplyAttachement (String replyAttachement)
        {
            this.replyAttachement = replyAttachement;
        }

        public String getReplyAttachmentName ()
        {
            return replyAttachmentName;
        }

        public void setReplyAttachmentName (String replyAttachmentName)
        {
            this.replyAttachmentName = replyAttachmentName;
        }

        public String getReplyAttachmentPath ()
        {
            return replyAttachmentPath;
        }

        public void setReplyAttachmentPath (String replyAttachmentPath)
        {
            this.replyAttachmentPath = replyAttachmentPath;
        }

        public String getReplyContentDesc ()
        {
            return replyContentDesc;
        }

        public void setReplyContentDesc (String replyContentDesc)
        {
            this.replyContentDesc = replyContentDesc;
        }

        public String getReplyCreatedBy ()
        {
            return replyCreatedBy;
        }

        public void setReplyCreatedBy (String replyCreatedBy)
        {
            this.replyCreatedBy = replyCreatedBy;
        }

        public String getReplyCreatedByProfilePath ()
        {
            return replyCreatedByProfilePath;
        }

        public void setReplyCreatedByProfilePath (String replyCreatedByProfilePath)
        {
            this.replyCreatedByProfilePath = replyCreatedByProfilePath;
        }

        public String getReplyCreatedOn ()
        {
            return replyCreatedOn;
        }

        public void setReplyCreatedOn (String replyCreatedOn)
        {
            this.replyCreatedOn = replyCreatedOn;
        }

        public String getReplyDescription ()
        {
            return replyDescription;
        }

        public void setReplyDescription (String replyDescription)
        {
            this.replyDescription = replyDescription;
        }

        public String getReplyId ()
        {
            return replyId;
        }

        public void setReplyId (String replyId)
        {
            this.replyId = replyId;
        }

        public ReplyLikeAnnotation getReplyLikeAnnotation ()
        {
            return replyLikeAnnotation;
        }

        public void setReplyLikeAnnotation (ReplyLikeAnnotation replyLikeAnnotation)
        {
            this.replyLikeAnnotation = replyLikeAnnotation;
        }

        public int getReplyLikeCount ()
        {
            return replyLikeCount;
        }

        public void setReplyLikeCount (int replyLikeCount)
        {
            this.replyLikeCount = replyLikeCount;
        }

        public String getReplyLineage ()
        {
            return replyLineage;
        }

        public void setReplyLineage (String replyLineage)
        {
            this.replyLineage = replyLineage;
        }

        public String getReplyStatus ()
        {
            return replyStatus;
        }

        public void setReplyStatus (String replyStatus)
        {
            this.replyStatus = replyStatus;
        }

        public String getReplyUpdatedOn ()
        {
            return replyUpdatedOn;
        }

        public void setReplyUpdatedOn (String replyUpdatedOn)
        {
            this.replyUpdatedOn = replyUpdatedOn;
        }

        public String getReplyUserName ()
        {
            return replyUserName;
        }

        public void setReplyUserName (String replyUserName)
        {
            this.replyUserName = replyUserName;
        }

        public String getReplyUserProfilePath ()
        {
            return replyUserProfilePath;
        }

        public void setReplyUserProfilePath (String replyUserProfilePath)
        {
            this.replyUserProfilePath = replyUserProfilePath;
        }

        public String getRootPostId ()
        {
            return rootPostId;
        }

        public void setRootPostId (String rootPostId)
        {
            this.rootPostId = rootPostId;
        }

        /**
         * Same shape as PostInfo.LikeAnnotation but a distinct type. Its annotationid field is
         * declared after the accessors, which Java allows, and is also Object-typed, so readers
         * check its type before casting.
         */
        public static class ReplyLikeAnnotation
        {
            public Object getAnnotationid() {
                return annotationid;
            }

            public void setAnnotationid(Object annotationid) {
                this.annotationid = annotationid;
            }

            public Object annotationid;
        }
    }

}
