/*
 * Mirrors a search response: a page of hits with offset, limit and total, where each hit carries
 * an index, type, id and float score, plus a fields block and a source document. The source
 * document holds the content text, id, url, title, content type and two lists, attachments and
 * community ids. Callers walk the hits, then get_source() or getFields(), then the nested lists.
 * Every list and object reference is null until assigned, so each step needs a null check. Nothing
 * here filters, sorts or parses, so hits keep the order in which they were supplied.
 */
package com.evdavia.main.models;

import java.util.List;

public class SearchSuggesstionModel {

    public List<Hits> hits;
    /**
     * offset and limit are strings while total is an int, so any paging arithmetic must first
     * parse the first two.
     */
    public String offset;
    /**
     * A primitive int defaulting to 0, stored separately from hits, so it can differ from
     * hits.size().
     */
    public int total;
    public String limit;

    public List<Hits> getHits() {
        return hits;
    }

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    public void setHits(List<Hits> hits) {
        this.hits = hits;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setTotal(int total) {
        this.total = total;
    }



    public static class Hits{

        public Source _source;
        public Fields fields;
        public String _index;
        public String _type;
        /**
         * A float, so it defaults to 0 when absent and holds single precision only.
         */
        public float _score;
        public String _id;

        /**
         * Holds only dctitle, here as a list of strings, unlike the single-string dctitle on
         * Source.
         */
        public static class Fields{

            public List<String> dctitle;

            public List<String> getDctitle() {
                return dctitle;
            }

            public void setDctitle(List<String> dctitle) {
                this.dctitle = dctitle;
            }
        }

        /**
         * Groups the stored document of a hit; its lists of attachments and community ids are
         * null, not empty, until set.
         */
        public static class Source  {

            public List<Attachments> attachments;
            /**
             * Each entry is a Communityid object rather than a bare string, so reading an id takes
             * getFk_communityid().
             */
            public List<Communityid> communityid;
            public String contentbody;
            public String contentid;
            public String url;
            public String dctitle;
            public String fk_contenttypeid;
            /**
             * contenttype is a free string kept next to fk_contenttypeid, and neither is derived
             * from the other.
             */
            public String contenttype;

            public List<Attachments> getAttachments() {
                return attachments;
            }

            public List<Communityid> getCommunityid() {
                return communityid;
            }

            public String getContentbody() {
                return contentbody;
            }

            public String getContentid() {
                return contentid;
            }

            public String getContenttype() {
                return contenttype;
            }

            public String getDctitle() {
                return dctitle;
            }

            public String getFk_contenttypeid() {
                return fk_contenttypeid;
            }
            public String getUrl() {
                return url;
            }

            public void setAttachments(List<Attachments> attachments) {
                this.attachments = attachments;
            }

            public void setCommunityid(List<Communityid> communityid) {
                this.communityid = communityid;
            }

            public void setContentbody(String contentbody) {
                this.contentbody = contentbody;
            }

            public void setContentid(String contentid) {
                this.contentid = contentid;
            }

            public void setContenttype(String contenttype) {
                this.contenttype = contenttype;
            }

            public void setDctitle(String dctitle) {
                this.dctitle = dctitle;
            }

            public void setFk_contenttypeid(String fk_contenttypeid) {
                this.fk_contenttypeid = fk_contenttypeid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Each attachment keeps two content-type fields, contenttype and content_type, with
             * different accessors: getSourceContentType reads the first and getContent_type reads
             * the second.
             */
            public static class Attachments{
                public String  fileid;
                public String  file;
                public String  fileurl;
                public String  extension;
                public String  content;
                public String  name;
                /**
                 * A primitive boolean, so it reads false unless set to true; it is stored
                 * independently of whether any other field is null.
                 */
                public boolean isAttachmentNull;
                public String  contenttype;
                public String  contentid;
                public String  contentbody;
                public String  uploadedfilename;
                public String  content_type;
                public String  dctitle;
                /**
                 * Exposed through getEnc_fileurl and setEnc_fileurl rather than through names that
                 * match the field.
                 */
                public String  encfileURI;

                public String getContent() {
                    return content;
                }

                public String getContent_type() {
                    return content_type;
                }

                public String getContentbody() {
                    return contentbody;
                }

                public String getContentid() {
                    return contentid;
                }

                public String getDctitle() {
                    return dctitle;
                }

                public String getEnc_fileurl() {
                    return encfileURI;
                }

                public String getExtension() {
                    return extension;
                }

                public String getFile() {
                    return file;
                }

                /**
                 * Reads fileurl, which is distinct from file, fileid and the encoded URI; none of
                 * them is built from another.
                 */
                public String getFileUrl() {
                    return fileurl;
                }

                public String getFileid() {
                    return fileid;
                }

                public boolean getIsAttachmentNull() {
                    return isAttachmentNull;
                }

                public String getName() {
                    return name;
                }

                /**
                 * Returns the attachment's contenttype, which shares its name with the Source
                 * field but is a separate value.
                 */
                public String getSourceContentType() {
                    return contenttype;
                }

                public String getUploadedfilename() {
                    return uploadedfilename;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public void setContentbody(String contentbody) {
                    this.contentbody = contentbody;
                }

                public void setContentid(String contentid) {
                    this.contentid = contentid;
                }

                public void setDctitle(String dctitle) {
                    this.dctitle = dctitle;
                }

                public void setEnc_fileurl(String encfileURI) {
                    this.encfileURI = encfileURI;
                }

                public void setExtension(String extension) {
                    this.extension = extension;
                }

                public void setFile(String file) {
                    this.file = file;
                }

                public void setFileUrl(String fileurl) {
                    this.fileurl = fileurl;
                }

                public void setFileid(String fileid) {
                    this.fileid = fileid;
                }

                public void setIsAttachmentNull(boolean isAttachmentNull) {
                    this.isAttachmentNull = isAttachmentNull;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * The setter name ends in a lowercase "type", so its case differs from the getter
                 * getSourceContentType.
                 */
                public void setSourceContenttype(String contenttype) {
                    this.contenttype = contenttype;
                }

                public void setUploadedfilename(String uploadedfilename) {
                    this.uploadedfilename = uploadedfilename;
                }
            }
            /**
             * Wraps a single fk_communityid string; a source may list several of these.
             */
            public static class Communityid {
                public String fk_communityid;

                public String getFk_communityid() {
                    return fk_communityid;
                }

                public void setFk_communityid(String fk_communityid) {
                    this.fk_communityid = fk_communityid;
                }
            }

        }



        /**
         * The hit accessors come after the nested types, and get_source and getFields return the
         * objects as stored, which may be null.
         */
        public Fields getFields() {
            return fields;
        }

        public String get_id() {
            return _id;
        }

        public String get_index() {
            return _index;
        }

        public float get_score() {
            return _score;
        }

        public Source get_source() {
            return _source;
        }

        public String get_type() {
            return _type;
        }

        public void setFields(Fields fields) {
            this.fields = fields;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void set_index(String _index) {
            this._index = _index;
        }

        /**
         * Stores the score unchanged, with no normalization or range check.
         */
        public void set_score(float _score) {
            this._score = _score;
        }

        public void set_source(Source _source) {
            this._source = _source;
        }

        public void set_type(String _type) {
            this._type = _type;
        }
    }
}
