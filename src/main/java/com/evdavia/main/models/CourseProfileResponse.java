/*
 * Plain data holders for a course profile: the outer class wraps a single Course, which carries
 * identifiers, names, dates and results as public fields with matching getters and setters, and
 * points to one nested Probability. A second, separate tree starts at ResultData, which holds a
 * list of Semesters, each with one Metadata and a list of Subjects; nothing in the outer class
 * refers to that tree, so it is built and read on its own. No method checks, copies or converts
 * anything, so callers see exactly the values and references last stored, and every reference
 * field stays null until it is set.
 */
package com.evdavia.main.models;

import java.util.List;

public class CourseProfileResponse {
    /**
     * The only state of the outer object; it starts null and stays null until setCourse runs or a
     * caller assigns the public field directly, so readers of get() must handle a missing course.
     */
    public Course mCourse;

    /**
     * Returns the stored Course itself rather than a copy, so changes made through the returned
     * object show up in this response; the accessor is named get, not getCourse, so callers must
     * use this name or the public field.
     */
    public Course get() {
        return mCourse;
    }

    /**
     * Replaces the held reference outright; passing null clears it.
     */
    public void setCourse(Course course) {
        mCourse = course;
    }


    /**
     * Each value is kept as received in a public field with a getter and setter pair; the
     * accessors add no checks, so calling a setter and assigning the field directly have the same
     * effect.
     */
    public static class Course {
        public String activitysubscription;
        public String batchdisplayname;
        public String batchname;
        public String childtermname;
        public String coursecode;
        public String coursedisplayname;
        public String courseinstancename;
        public String coursename;
        public String  coursetype;
        /**
         * Dates here (createdon, startdate, enddate, validfrom, validto) are plain strings, so any
         * ordering or date arithmetic needs parsing by the caller, and comparing the strings only
         * orders them correctly if their text format happens to sort that way.
         */
        public String createdon;
        public String displayname;
        public String enddate;
        /**
         * The fk_ identifiers are held as strings like every other id in Course, so comparisons
         * between them must use equals, not ==.
         */
        public String fk_batchid;
        public String fk_communityid;
        public String  fk_courseid;
        public String fk_courseinstanceid;
        public String fk_programid;
        /**
         * Counts and scores such as this one, performance, progress and totalQuiz are strings, not
         * numbers; a caller doing arithmetic must parse them and handle null or non-numeric text,
         * which would make Integer.parseInt throw NumberFormatException.
         */
        public String numberOfStudentsEnrolled;
        public String performance;
        /**
         * Nested object rather than text; it is null unless set, so reading
         * probability.PredictedPass or any other field without a null check throws
         * NullPointerException. It is stored separately from probabilityScore, and nothing here
         * keeps the two consistent.
         */
        public Probability probability ;
        public String probabilityScore;
        public String programdisplayname;
        public String  programname;
        public String  programtype ;
        public String  progress;
        public String  sascourseid ;
        public String sascourseinstanceid;
        public String sasprogramid;
        public String startdate;
        public String termname;
        /**
         * The one primitive field in Course: it defaults to 0, so an unset value cannot be told
         * apart from a real count of zero, unlike the string fields, which start null.
         */
        public int totalAttended;
        public String totalQuiz;
        public String validfrom;
        public String validto;

        public String getActivitysubscription() {
            return activitysubscription;
        }

        public void setActivitysubscription(String activitysubscription) {
            this.activitysubscription = activitysubscription;
        }

        public String getBatchdisplayname() {
            return batchdisplayname;
        }

        public void setBatchdisplayname(String batchdisplayname) {
            this.batchdisplayname = batchdisplayname;
        }

        public String getBatchname() {
            return batchname;
        }

        public void setBatchname(String batchname) {
            this.batchname = batchname;
        }

        public String getChildtermname() {
            return childtermname;
        }

        public void setChildtermname(String childtermname) {
            this.childtermname = childtermname;
        }

        public String getCoursecode() {
            return coursecode;
        }

        public void setCoursecode(String coursecode) {
            this.coursecode = coursecode;
        }

        public String getCoursedisplayname() {
            return coursedisplayname;
        }

        public void setCoursedisplayname(String coursedisplayname) {
            this.coursedisplayname = coursedisplayname;
        }

        public String getCourseinstancename() {
            return courseinstancename;
        }

        public void setCourseinstancename(String courseinstancename) {
            this.courseinstancename = courseinstancename;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getCoursetype() {
            return coursetype;
        }

        public void setCoursetype(String coursetype) {
            this.coursetype = coursetype;
        }

        public String getCreatedon() {
            return createdon;
        }

        public void setCreatedon(String createdon) {
            this.createdon = createdon;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getFk_batchid() {
            return fk_batchid;
        }

        public void setFk_batchid(String fk_batchid) {
            this.fk_batchid = fk_batchid;
        }

        public String getFk_communityid() {
            return fk_communityid;
        }

        public void setFk_communityid(String fk_communityid) {
            this.fk_communityid = fk_communityid;
        }

        public String getFk_courseid() {
            return fk_courseid;
        }

        public void setFk_courseid(String fk_courseid) {
            this.fk_courseid = fk_courseid;
        }

        public String getFk_courseinstanceid() {
            return fk_courseinstanceid;
        }

        public void setFk_courseinstanceid(String fk_courseinstanceid) {
            this.fk_courseinstanceid = fk_courseinstanceid;
        }

        public String getFk_programid() {
            return fk_programid;
        }

        public void setFk_programid(String fk_programid) {
            this.fk_programid = fk_programid;
        }

        public String getNumberOfStudentsEnrolled() {
            return numberOfStudentsEnrolled;
        }

        public void setNumberOfStudentsEnrolled(String numberOfStudentsEnrolled) {
            this.numberOfStudentsEnrolled = numberOfStudentsEnrolled;
        }

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public Probability getProbability() {
            return probability;
        }

        public void setProbability(Probability probability) {
            this.probability = probability;
        }

        public String getProbabilityScore() {
            return probabilityScore;
        }

        public void setProbabilityScore(String probabilityScore) {
            this.probabilityScore = probabilityScore;
        }

        public String getProgramdisplayname() {
            return programdisplayname;
        }

        public void setProgramdisplayname(String programdisplayname) {
            this.programdisplayname = programdisplayname;
        }

        public String getProgramname() {
            return programname;
        }

        public void setProgramname(String programname) {
            this.programname = programname;
        }

        public String getProgramtype() {
            return programtype;
        }

        public void setProgramtype(String programtype) {
            this.programtype = programtype;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getSascourseid() {
            return sascourseid;
        }

        public void setSascourseid(String sascourseid) {
            this.sascourseid = sascourseid;
        }

        public String getSascourseinstanceid() {
            return sascourseinstanceid;
        }

        public void setSascourseinstanceid(String sascourseinstanceid) {
            this.sascourseinstanceid = sascourseinstanceid;
        }

        public String getSasprogramid() {
            return sasprogramid;
        }

        public void setSasprogramid(String sasprogramid) {
            this.sasprogramid = sasprogramid;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getTermname() {
            return termname;
        }

        public void setTermname(String termname) {
            this.termname = termname;
        }

        public int getTotalAttended() {
            return totalAttended;
        }

        public void setTotalAttended(int totalAttended) {
            this.totalAttended = totalAttended;
        }

        public String getTotalQuiz() {
            return totalQuiz;
        }

        public void setTotalQuiz(String totalQuiz) {
            this.totalQuiz = totalQuiz;
        }

        public String getValidfrom() {
            return validfrom;
        }

        public void setValidfrom(String validfrom) {
            this.validfrom = validfrom;
        }

        public String getValidto() {
            return validto;
        }

        public void setValidto(String validto) {
            this.validto = validto;
        }
    }

    /**
     * Four string values with capitalised field names; each setter takes a lower-case parameter,
     * which is why the assignments can drop the this prefix without the parameter hiding the
     * field.
     */
    public static class Probability{

        public String ActualPass;

        public String ModuleScore;

        public String PredictedPass;

        public String TotalStatus;

        public String getActualPass() {
            return ActualPass;
        }

        public void setActualPass(String actualPass) {
            ActualPass = actualPass;
        }

        public String getModuleScore() {
            return ModuleScore;
        }

        public void setModuleScore(String moduleScore) {
            ModuleScore = moduleScore;
        }

        public String getPredictedPass() {
            return PredictedPass;
        }

        public void setPredictedPass(String predictedPass) {
            PredictedPass = predictedPass;
        }

        public String getTotalStatus() {
            return TotalStatus;
        }

        public void setTotalStatus(String totalStatus) {
            TotalStatus = totalStatus;
        }
    }

    /**
     * Root of the results tree, independent of Course: one program and rollNo plus a list of
     * Semesters. The list reference is stored and returned as is, so changes a caller makes to it
     * after setSemesters or through getSemesters alter this object, and it is null until set.
     */
    public static class ResultData{

        public String program;

        public String rollNo;

        public List<Semesters> semesters;

        public String getProgram() {
            return program;
        }

        public void setProgram(String program) {
            this.program = program;
        }

        public String getRollNo() {
            return rollNo;
        }

        public void setRollNo(String rollNo) {
            this.rollNo = rollNo;
        }

        public List<Semesters> getSemesters() {
            return semesters;
        }

        public void setSemesters(List<Semesters> semesters) {
            this.semesters = semesters;
        }

        /**
         * One entry of ResultData.semesters, with a name, a programname, one Metadata block and
         * its own list of Subjects; being a static nested class, it can be created without any
         * ResultData instance.
         */
        public static class Semesters{

            public Metadata metadata;

            public String name;

            public String programname;

            public List<Subjects> subjects;

            public Metadata getMetadata() {
                return metadata;
            }

            public void setMetadata(Metadata metadata) {
                this.metadata = metadata;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The accessor pair is spelled ProgramName while the field is programname; both
             * accessors still read and write that one field.
             */
            public String getProgramName() {
                return programname;
            }

            public void setProgramName(String programname) {
                this.programname = programname;
            }

            public List<Subjects> getSubjects() {
                return subjects;
            }

            public void setSubjects(List<Subjects> subjects) {
                this.subjects = subjects;
            }

            /**
             * Per-semester summary values, all strings: grade, grandTotal, remarks and type. It is
             * distinct from the Metadata class in CurrentLocationResponseModel, and a Semesters
             * with no metadata set returns null from getMetadata.
             */
            public static class Metadata{
                public String grade;

                public String grandTotal;

                public String remarks;

                public String type;

                public String getGrade() {
                    return grade;
                }

                public void setGrade(String grade) {
                    this.grade = grade;
                }

                public String getGrandTotal() {
                    return grandTotal;
                }

                public void setGrandTotal(String grandTotal) {
                    this.grandTotal = grandTotal;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }


            }
            /**
             * Marks and statuses for one subject, all as strings, so values such as TotalMarks
             * must be parsed before any arithmetic; the IA, UE and Total fields are independent,
             * and nothing here derives one from the others.
             */
            public static class Subjects{

                public String IAMarks;

                public String IAStatus;

                public String name;

                public String program;

                /**
                 * semValue and program repeat context that the enclosing Semesters and ResultData
                 * also carry; nothing here keeps the copies in agreement.
                 */
                public String semValue;

                public String TotalMarks;

                public String TotalStatus;

                public String UEMarks;

                public String UEStatus;

                public String getIAMarks() {
                    return IAMarks;
                }

                public void setIAMarks(String IAMarks) {
                    this.IAMarks = IAMarks;
                }

                public String getIAStatus() {
                    return IAStatus;
                }

                public void setIAStatus(String IAStatus) {
                    this.IAStatus = IAStatus;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getProgram() {
                    return program;
                }

                public void setProgram(String program) {
                    this.program = program;
                }

                public String getSemValue() {
                    return semValue;
                }

                public void setSemValue(String semValue) {
                    this.semValue = semValue;
                }

                public String getTotalMarks() {
                    return TotalMarks;
                }

                public void setTotalMarks(String totalMarks) {
                    TotalMarks = totalMarks;
                }

                public String getTotalStatus() {
                    return TotalStatus;
                }

                public void setTotalStatus(String totalStatus) {
                    TotalStatus = totalStatus;
                }

                public String getUEMarks() {
                    return UEMarks;
                }

                public void setUEMarks(String UEMarks) {
                    this.UEMarks = UEMarks;
                }

                public String getUEStatus() {
                    return UEStatus;
                }

                public void setUEStatus(String UEStatus) {
                    this.UEStatus = UEStatus;
                }
            }



        }
    }

}
