/*
 * Models a course book as a tree of plain data objects. A top-level response holds progress data
 * and a module; each module holds course topics and one element of its own; each topic holds
 * elements; and each element holds attachments. A separate community type holds a list of modules.
 * Nearly every value is a String, including dates, priorities, flags and counts, so callers must
 * parse them before comparing or computing. The accessors only read or assign public fields. The
 * module, topic, element and attachment types implement Serializable, and the Gson annotation maps
 * two JSON keys that contain spaces.
 */
package com.evdavia.main.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The root of the tree. It carries the course identifiers and name, per-element and per-module
 * progress through progressData, and a single Modules object rather than a list.
 */
public class CourseBookResponse {

    public String ID;
    public String sascourseInstanceID;
    public String name;
    public ProgressData progressData;
    /**
     * Declared with a wildcard, so its element type is unknown at compile time and items come out
     * as Object. It is not typed as the CommunityProgress class nested in ProgressData, so callers
     * must cast any item they read.
     */
    public List<?> communityProgress;
    /**
     * A single module object; Community, lower down, holds a whole list of modules instead.
     */
    public Modules modules;


    public String getSascourseInstanceID() {
        return sascourseInstanceID;
    }

    public void setSascourseInstanceID(String sascourseInstanceID) {
        this.sascourseInstanceID = sascourseInstanceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProgressData getProgressData() {
        return progressData;
    }

    public void setProgressData(ProgressData progressData) {
        this.progressData = progressData;
    }
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Because of the wildcard, callers can read items only as Object, and the compiler rejects
     * adding anything except null through this reference.
     */
    public List<?> getCommunityProgress() {
        return communityProgress;
    }

    public void setCommunityProgress(List<?> communityProgress) {
        this.communityProgress = communityProgress;
    }

    public Modules getModules() {
        return modules;
    }

    public void setModules(Modules modules) {
        this.modules = modules;
    }

    /**
     * Groups two independent progress lists, one for learning elements and one for modules. Each
     * entry carries its own id string, and nothing here indexes the lists, so finding the progress
     * for a given id means scanning the list.
     */
    public static class ProgressData {
        /**
         * Null until it is set. If the same element id appears twice, both entries are kept,
         * because this is a plain list with no uniqueness rule.
         */
        public List<LearningElementsProgress> learningelementsProgress;

        public List<LearningElementsProgress> getLearningelementsProgress() {
            return learningelementsProgress;
        }

        /**
         * Reads modulesProgress, a field declared further down; Java lets fields appear after the
         * methods that use them.
         */
        public List<LearningModulesProgress> getModulesProgress() {
            return modulesProgress;
        }

        public void setModulesProgress(List<LearningModulesProgress> modulesProgress) {
            this.modulesProgress = modulesProgress;
        }

        public void setLearningelementsProgress(List<LearningElementsProgress> learningelementsProgress) {
            this.learningelementsProgress = learningelementsProgress;
        }

        /**
         * Progress and performance for one learning module, matched to the module by the
         * learningmoduleid string. Both values are floats and no range is enforced here.
         */
        public static  class LearningModulesProgress{
            /**
             * Any float is accepted, including negatives or values above any expected maximum;
             * nothing here clamps it.
             */
            public float progress;
            public float performance;
            public String learningmoduleid;

            public float getProgress() {
                return progress;
            }

            public float getPerformance() {
                return performance;
            }

            public String getLearningmoduleid() {
                return learningmoduleid;
            }

            public void setProgress(float progress) {
                this.progress = progress;
            }

            public void setPerformance(float performance) {
                this.performance = performance;
            }

            public void setLearningmoduleid(String learningmoduleid) {
                this.learningmoduleid = learningmoduleid;
            }
        }

        public List<LearningModulesProgress> modulesProgress;

        /**
         * Progress and performance for one learning element, matched by learningelementid. It has
         * the same shape as the module entry, but with an element id in place of a module id.
         */
        public static class LearningElementsProgress {

            public float progress;
            public float performance;
            public String learningelementid;

            public float getProgress() {
                return progress;
            }

            public float getPerformance() {
                return performance;
            }

            /**
             * The capital E in the accessor does not match the all-lowercase field. Gson binds by
             * field name, not by accessor, so the JSON key remains learningelementid.
             */
            public String getLearningElementid() {
                return learningelementid;
            }

            public void setProgress(float progress) {
                this.progress = progress;
            }

            public void setPerformance(float performance) {
                this.performance = performance;
            }

            public void setLearningElementid(String learningelementid) {
                this.learningelementid = learningelementid;
            }
        }

        /**
         * Uses int for progress and performance, unlike the float fields of the two classes above,
         * so it can hold only whole numbers: assigning (int) 72.9f stores 72. Its String field
         * shares its name with the outer communityProgress list, but the two are unrelated fields.
         */
        public  static class CommunityProgress{

            public String communityProgress;
            public  int progress;
            public int performance;

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public int getPerformance() {
                return performance;
            }

            public void setPerformance(int performance) {
                this.performance = performance;
            }

            public String getCommunityProgress() {
                return communityProgress;
            }

            public void setCommunityProgress(String communityProgress) {
                this.communityProgress = communityProgress;
            }
        }


    }

    /**
     * One module, with its topics and its own elements. It implements Serializable, and so does
     * every nested type it references here, so a whole module subtree can be written with Java
     * serialization as long as the runtime List objects are serializable too, such as ArrayList.
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * removing members changes it. Previously serialized data then fails to read back.
     */
    public static class Modules implements Serializable{

        public String ID;
        public String name;
        public String moduleDescription;
        public String coursename;
        /**
         * Stored as text. Sorting modules on it directly compares characters, so "10" would come
         * before "9" unless the value is parsed to a number first.
         */
        public String displayPriority;
        public String sascourseInstanceID;

        /**
         * The accessor is named for courseTopicList, but it reads and writes the courseTopicsList
         * field, with an s. The field name is what Gson uses as the JSON key.
         */
        public List<CourseTopics> getCourseTopicList() {
            return courseTopicsList;
        }

        public void setCourseTopicList(List<CourseTopics> courseTopicsList) {
            this.courseTopicsList = courseTopicsList;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModuleDescription() {
            return moduleDescription;
        }

        public void setModuleDescription(String moduleDescription) {
            this.moduleDescription = moduleDescription;
        }

        /**
         * The lowercase get prefix differs from the other accessors, but it still returns the
         * coursename field as is.
         */
        public String getcoursename() {
            return coursename;
        }

        public void setcoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getsascourseInstanceID() {
            return sascourseInstanceID;
        }

        public void setsascourseInstanceID(String sascourseInstanceID) {
            this.sascourseInstanceID = sascourseInstanceID;
        }


        public String getDisplayPriority() {
            return displayPriority;
        }

        public void setDisplayPriority(String displayPriority) {
            this.displayPriority = displayPriority;
        }


        public Elements getElements() {
            return elements;
        }

        public void setElements(Elements elements) {
            this.elements = elements;
        }

        /**
         * Returns the String field elementTypeCount1, not the ElementTypeCount class below.
         * Nothing here converts between the two, so per-type counts held as text in this field
         * stay unparsed.
         */
        public String getElementTypeCount() {
            return elementTypeCount1;
        }

        public void setElementTypeCount(String elementTypeCount1) {
            this.elementTypeCount1 = elementTypeCount1;
        }

        /**
         * The next level of the tree: each CourseTopics entry carries its own elementsList, so a
         * module reaches its elements both through this list and through the single elements field
         * below.
         */
        public List<CourseTopics> courseTopicsList;
        public String elementTypeCount1;
        /**
         * A single Elements object held directly on the module, separate from the elements held
         * inside each topic.
         */
        public Elements elements;

        /**
         * One learning element, such as a piece of content or an exam entry. It carries
         * identifiers linking it to its topic, module and community, along with titles, dates,
         * status fields and its attachments. Every field is a String, so dates such as startdate
         * and duedate and the isgraded flag are text that callers must parse or compare
         * themselves.
         */
        public static class Elements implements Serializable {
            /**
             * All eleven names here are String fields declared in one statement. The dates and
             * isgraded are text too, and nothing here checks that cutoffdate falls after duedate.
             */
            public String ID,courseTopicID,contenttitle,displaypriority,elementtype,fk_questionpaperid,elementname,startdate,duedate,cutoffdate,isgraded;
            public String dueOn,startOn;
            public String lastAccessPoint;
            /**
             * The explicit null is the same value that a field of object type gets by default, so
             * removing the initializer changes nothing.
             */
            public String completionstatus=null;
            public  String status,sync_status;


            /**
             * Holds a single attachment, while attachmentList holds a list of them. The two are
             * independent fields, and nothing here keeps one in step with the other.
             */
            public Attachments attachments;

            public String entityTypeId;
            public String moduleid;
            public String communityid;

            public Attachments getAttachments() {
                return attachments;
            }

            public void setAttachments(Attachments attachments) {
                this.attachments = attachments;
            }


            public String getTime_spent() {
                return time_spent;
            }

            public void setTime_spent(String time_spent) {
                this.time_spent = time_spent;
            }

            public String getDueOn() {
                return dueOn;
            }

            public void setDueOn(String dueOn) {
                this.dueOn = dueOn;
            }

            public String getStatus() {
                return status;
            }

            public String getSync_status() {
                return sync_status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSync_status(String sync_status) {
                this.sync_status = sync_status;
            }

            /**
             * Declared between accessors; its position has no effect. It is text, so a duration
             * has to be parsed before any arithmetic.
             */
            public String time_spent;


            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public String getLastAccessPoint() {
                return lastAccessPoint;
            }

            public void setLastAccessPoint(String lastAccessPoint) {
                this.lastAccessPoint = lastAccessPoint;
            }

            public String getStartOn() {
                return startOn;
            }

            public void setStartOn(String startOn) {
                this.startOn = startOn;
            }


            public String getCompletionstatus() {
                return completionstatus;
            }

            public void setCompletionstatus(String completionstatus) {
                this.completionstatus = completionstatus;
            }

            public String getContentBody() {
                return contentBody;
            }

            public void setContentBody(String contentBody) {
                this.contentBody = contentBody;
            }

            public String contentBody;

            public String getContentlastupdatedon() {
                return contentlastupdatedon;
            }

            public void setContentlastupdatedon(String contentlastupdatedon) {
                this.contentlastupdatedon = contentlastupdatedon;
            }

            public String contentlastupdatedon;


            public List<Attachments> attachmentList;

            public String getEntityTypeId() {
                return entityTypeId;
            }

            public void setEntityTypeId(String entityTypeId) {
                this.entityTypeId = entityTypeId;
            }

            public List<Attachments> getAttachmentList() {
                return attachmentList;
            }

            public void setAttachmentList(List<Attachments> attachmentList) {
                this.attachmentList = attachmentList;
            }

            public String getContenttitle() {
                return contenttitle;
            }

            public void setContenttitle(String contenttitle) {
                this.contenttitle = contenttitle;
            }

            public String getDisplaypriority() {
                return displaypriority;
            }

            public void setDisplaypriority(String displaypriority) {
                this.displaypriority = displaypriority;
            }

            public String getElementtype() {
                return elementtype;
            }

            public void setElementtype(String elementtype) {
                this.elementtype = elementtype;
            }

            public String getFk_questionpaperid() {
                return fk_questionpaperid;
            }

            public void setFk_questionpaperid(String fk_questionpaperid) {
                this.fk_questionpaperid = fk_questionpaperid;
            }

            public String getElementname() {
                return elementname;
            }

            public void setElementname(String elementname) {
                this.elementname = elementname;
            }

            public String getDuedate() {
                return duedate;
            }

            public void setDuedate(String duedate) {
                this.duedate = duedate;
            }

            /**
             * Kept as text, so checking it means a string comparison, and a value that is merely
             * absent reads as null rather than false.
             */
            public String getIsgraded() {
                return isgraded;
            }

            public void setIsgraded(String isgraded) {
                this.isgraded = isgraded;
            }

            public String getCutoffdate() {
                return cutoffdate;
            }

            public void setCutoffdate(String cutoffdate) {
                this.cutoffdate = cutoffdate;
            }

            /**
             * One of several separate title and name fields: elementtitle, contenttitle,
             * contentaltTitle, elementname, displayname and examtitle. Each has its own storage,
             * and no accessor falls back to another when its own value is null.
             */
            public String getElementtitle() {
                return elementtitle;
            }

            public void setElementtitle(String elementtitle) {
                this.elementtitle = elementtitle;
            }


            public String elementtitle;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getContentid() {
                return contentid;
            }

            public void setContentid(String contentid) {
                this.contentid = contentid;
            }

            public String getContentaltTitle() {
                return contentaltTitle;
            }

            public void setContentaltTitle(String contentaltTitle) {
                this.contentaltTitle = contentaltTitle;
            }

            public String getEntityid() {
                return entityid;
            }

            public void setEntityid(String entityid) {
                this.entityid = entityid;
            }
            /**
             * Three String fields declared together after the accessors that use them.
             */
            public String contentid,contentaltTitle,entityid;


            public String getModuleid() {
                return moduleid;
            }
            public void setModuleid(String moduleid) {
                this.moduleid = moduleid;
            }
            public String getCommunityid() {
                return communityid;
            }
            public void setCommunityid(String communityid) {
                this.communityid = communityid;
            }
            /**
             * Backed by the all-lowercase modulename field, so the JSON key is modulename even
             * though the accessor says ModuleName.
             */
            public String getModuleName() {return modulename;}
            public void setModuleName(String moduleName) {
                this.modulename = moduleName;
            }

            public String getExamtitle() {
                return examtitle;
            }

            public void setExamtitle(String examtitle) {
                this.examtitle = examtitle;
            }

            public String getExamid() {
                return examid;
            }

            public void setExamid(String examid) {
                this.examid = examid;
            }

            public String examtitle,examid,modulename;

            public String getcourseTopicID() {
                return courseTopicID;
            }

            public void setcourseTopicID(String courseTopicID) {
                this.courseTopicID = courseTopicID;
            }

            public String getdisplayname() {
                return displayname;
            }

            public void setdisplayname(String displayname) {
                this.displayname = displayname;
            }

            public String displayname;
            public String pedagogyGroupName;

            public String getPedagogyGroupName() {
                return pedagogyGroupName;
            }

            public void setPedagogyGroupName(String pedagogyGroupName) {
                this.pedagogyGroupName = pedagogyGroupName;
            }

            /**
             * One file attached to an element. It holds its identifiers, names, type, size, status
             * and three separate location fields: uri, fileURI and encfileURI. It also repeats the
             * element, community, module and topic identifiers, so an attachment can be matched to
             * its owner without its parent object. All values are Strings.
             */
            public static class Attachments implements Serializable {
                /**
                 * All fourteen are String fields in one declaration; sizekb is text too, so a size
                 * such as "512" must be parsed before it can be compared numerically.
                 */
                public String fk_contentid,uploadedfilename,physicalfilename,contentBody,displaypriority,element_type,status,element_name,file_type,fileextension,sizekb,completionStatus,courseTopicID,description;
                public String fileid,uri,element_id,community_id,module_id;

                /**
                 * Separate from uri and encfileURI; each of these three location fields is read
                 * and written only through its own accessor pair.
                 */
                public String fileURI;
                public String encfileURI;

                public String getFileURI() {
                    return fileURI;
                }

                public void setFileURI(String fileURI) {
                    this.fileURI = fileURI;
                }

                public String getUri() {
                    return uri;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public String getFk_contentid() {
                    return fk_contentid;
                }

                public void setFk_contentid(String fk_contentid) {
                    this.fk_contentid = fk_contentid;
                }


                public String getUploadedfilename() {
                    return uploadedfilename;
                }

                public void setUploadedfilename(String uploadedfilename) {
                    this.uploadedfilename = uploadedfilename;
                }

                public String getPhysicalfilename() {
                    return physicalfilename;
                }

                public void setPhysicalfilename(String physicalfilename) {
                    this.physicalfilename = physicalfilename;
                }


                public String getContentBody() {
                    return contentBody;
                }

                public void setContentBody(String contentBody) {
                    this.contentBody = contentBody;
                }

                /**
                 * The accessor pair uses Community_ID, but the field is community_id, and Gson
                 * takes the JSON key from the field.
                 */
                public void setCommunity_ID(String community_id) {
                    this.community_id = community_id;
                }

                public String getCommunity_ID() {
                    return community_id;
                }
                public String getDisplaypriority() {
                    return displaypriority;
                }

                public void setDisplaypriority(String displaypriority) {
                    this.displaypriority = displaypriority;
                }
                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getElementType() {
                    return element_type;
                }

                public void setElementType(String element_type) {
                    this.element_type = element_type;
                }

                public String getElementName() {
                    return element_name;
                }

                public void setElementName(String element_name) {
                    this.element_name = element_name;
                }
                public String getFileType() {
                    return file_type;
                }

                public void setFileType(String file_type) {
                    this.file_type = file_type;
                }

                public String getFileextension() {
                    return fileextension;
                }

                public void setFileextension(String fileextension) {
                    this.fileextension = fileextension;
                }

                /**
                 * Separate from the lowercase completionstatus on Elements; an attachment's status
                 * and its parent element's status are stored and set independently.
                 */
                public String getCompletionStatus() { return completionStatus; }
                public void setCompletionStatus(String completionStatus) {
                    this.completionStatus = completionStatus;
                }

                public String getCourseTopicID() {
                    return courseTopicID;
                }
                public void setCourseTopicID(String courseTopicID) {
                    this.courseTopicID = courseTopicID;
                }
                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }


                public String getFileid() {
                    return fileid;
                }

                public void setFileid(String fileid) {
                    this.fileid = fileid;
                }

                public String getElementID() {
                    return element_id;
                }

                public void setElementID(String element_id) {
                    this.element_id = element_id;
                }
                /**
                 * Pairs with setModule_ID below. The getter and setter names differ, but both use
                 * the single module_id field.
                 */
                public String getModuleID() {
                    return module_id;
                }

                public void setModule_ID(String module_id) {
                    this.module_id = module_id;
                }

                // Backed by the encfileURI field
                public String getEnc_fileurl() {
                    return encfileURI;
                }

                public void setEnc_fileurl(String enc_fileurl) {
                    this.encfileURI = enc_fileurl;
                }

                /**
                 * Returns the raw text; a missing size comes back as null, not as 0.
                 */
                public String getSizekb() {
                    return sizekb;
                }

                public void setSizekb(String sizekb) {
                    this.sizekb = sizekb;
                }

            }
        }


        /**
         * One course topic inside a module, with its name, priority, type, the ids of its module
         * and community, and the list of elements it contains. Like the other nodes in the tree it
         * implements Serializable, so its elementsList must hold a serializable list at runtime.
         */
        public static class CourseTopics implements Serializable {

            /**
             * Six String fields. ModuleID and CommunityID start with a capital letter, which makes
             * ModuleID and CommunityID the JSON keys, while the setters take lowercase parameters
             * and assign through this.
             */
            public String ID,courseTopicName,ModuleID,courseTopicPriority,CommunityID,topicType;

            /**
             * The topic's elements; null until set, and the list keeps them in whatever order they
             * were added.
             */
            public List<Elements> elementsList;


            public List<Elements> getElementsList() {
                return elementsList;
            }

            public void setElementsList(List<Elements> elementsList) {
                this.elementsList = elementsList;
            }

            public String getTopicType() {
                return topicType;
            }

            public void setTopicType(String topicType) {
                this.topicType = topicType;
            }
            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCourseTopicName() {
                return courseTopicName;
            }

            public void setCourseTopicName(String courseTopicName) {
                this.courseTopicName = courseTopicName;
            }

            public String getModuleID() {
                return ModuleID;
            }

            public void setModuleID(String moduleID) {
                this.ModuleID = moduleID;
            }

            public String getCourseTopicPriority() {
                return courseTopicPriority;
            }

            public void setCourseTopicPriority(String courseTopicPriority) {
                this.courseTopicPriority = courseTopicPriority;
            }

            public String getCommunityID() {
                return CommunityID;
            }

            public void setCommunityID(String communityID) {
                this.CommunityID = communityID;
            }

        }

        /**
         * Holds per-type counts as Strings, one field per content type. No field in this file has
         * this type, and it does not implement Serializable, unlike its sibling classes.
         */
        public static class ElementTypeCount {
            public String Crossword,PPT,Video,Quiz;
            /**
             * A JSON key with a space cannot be a Java identifier, so the annotation maps it to
             * the field. For example, an object with "Concept Map": "3" sets ConceptMap to the
             * text "3".
             */
            @SerializedName("Concept Map")
            public  String ConceptMap;
            @SerializedName("Slm Unit")
            public  String SlmUnit;

            public String getSlmUnit() {
                return SlmUnit;
            }

            public void setSlmUnit(String slmUnit) {
                SlmUnit = slmUnit;
            }

            public String getConceptMap() {
                return ConceptMap;
            }

            public void setConceptMap(String conceptMap) {
                ConceptMap = conceptMap;
            }

            public String getPPT() {
                return PPT;
            }

            public void setPPT(String PPT) {
                this.PPT = PPT;
            }

            public String getVideo() {
                return Video;
            }

            public void setVideo(String video) {
                Video = video;
            }

            public String getCrossword() {
                return Crossword;
            }

            public void setCrossword(String crossword) {
                Crossword = crossword;
            }

            public String getQuiz() {
                return Quiz;
            }

            public void setQuiz(String quiz) {
                Quiz = quiz;
            }

        }

    }

    /**
     * A course instance with batch, course, program and section details and its list of modules.
     * It does not implement Serializable, although the Modules objects it holds do.
     */
    public static class Community {
        public String batchId;
        public String courseId;
        /**
         * Creation, start and end dates are all kept as text; no parsing or ordering check happens
         * here.
         */
        public String courseInstanceCreatedOn;
        public String courseInstanceEndDate;
        public String courseInstanceID;
        public String courseInstanceStartDate;
        /**
         * A list of Serializable modules; it is null until set, and it may be empty if the
         * instance has no modules.
         */
        public List<Modules> modulesList;
        public String programId;
        /**
         * A separate field from courseInstanceID, with its own accessor pair; setting one leaves
         * the other unchanged.
         */
        public String sascourseInstanceID;
        public String sectionDisplayName;
        public String sectionName;
        public String sectionPlanCreatedon;
        public String sectionPlanUpdatedon;
        public String termName;

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseInstanceCreatedOn() {
            return courseInstanceCreatedOn;
        }

        public void setCourseInstanceCreatedOn(String courseInstanceCreatedOn) {
            this.courseInstanceCreatedOn = courseInstanceCreatedOn;
        }

        public String getCourseInstanceEndDate() {
            return courseInstanceEndDate;
        }

        public void setCourseInstanceEndDate(String courseInstanceEndDate) {
            this.courseInstanceEndDate = courseInstanceEndDate;
        }

        public String getCourseInstanceStartDate() {
            return courseInstanceStartDate;
        }

        public void setCourseInstanceStartDate(String courseInstanceStartDate) {
            this.courseInstanceStartDate = courseInstanceStartDate;
        }

        // The community ID is the course instance ID
        public String getID() {
            return courseInstanceID;
        }

        public void setID(String ID) {
            this.courseInstanceID = ID;
        }

        public List<Modules> getModulesList() {
            return modulesList;
        }

        public void setModulesList(List<Modules> modulesList) {
            this.modulesList = modulesList;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getSascourseInstanceID() {
            return sascourseInstanceID;
        }

        public void setSascourseInstanceID(String sascourseInstanceID) {
            this.sascourseInstanceID = sascourseInstanceID;
        }

        public String getSectionDisplayName() {
            return sectionDisplayName;
        }

        public void setSectionDisplayName(String sectionDisplayName) {
            this.sectionDisplayName = sectionDisplayName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getSectionPlanCreatedon() {
            return sectionPlanCreatedon;
        }

        public void setSectionPlanCreatedon(String sectionPlanCreatedon) {
            this.sectionPlanCreatedon = sectionPlanCreatedon;
        }

        public String getSectionPlanUpdatedon() {
            return sectionPlanUpdatedon;
        }

        public void setSectionPlanUpdatedon(String sectionPlanUpdatedon) {
            this.sectionPlanUpdatedon = sectionPlanUpdatedon;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }
    }

}
