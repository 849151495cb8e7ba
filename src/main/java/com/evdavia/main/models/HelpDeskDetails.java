/*
 * Stores one help desk record as a flat, mutable set of fields: ints for most ids and for fields
 * such as Severity and Impact, Strings for names, texts, times and some ids, and booleans for
 * yes/no values. Every field is public and also has a getter (is-prefixed for booleans) and a
 * setter that reads or writes it unchanged, so field access and the accessors see the same value.
 * No method validates, converts or derives anything, and no setter touches a second field. An int
 * field and a text field sharing its name stem, such as Severity and Severity_Name, must be set
 * together by whatever fills the object.
 */
package com.evdavia.main.models;

public class HelpDeskDetails {

    /**
     * Starts false like every boolean here, and is read through isKB, the is-prefix form that all
     * six boolean getters in this class use.
     */
    public boolean KB;
    /**
     * Being primitive ints, these can't be null: a field never set reads 0, so a ParentTicketID or
     * Ticket_ID of 0 can't be told apart from one set to 0. Several have text companions below
     * that no setter keeps in step, for example Severity with Severity_Name and Severity_Display,
     * Impact with Impact_Name, Criticality with Criticality_Name, SLA with SLA_Name, CategoryID
     * with Category, ClassificationID with Classification, Caller with Caller_Name and
     * Caller_EmailID, and LoggedBy with LoggedBy_EmailID.
     */
    public int SLA, NotificationMethod, Caller,
            LoggedBy, Org_Id, Severity, Criticality, Impact,
            CategoryID, ClassificationID, ParentTicketID, Ticket_ID, Resolution_SLAOfSeverity, UserID;
    /**
     * All of these start null. Times and dates such as Reg_Time, Updated_Time, Response_Deadline,
     * Resolution_Deadline, Schedule_Date and Target_Completion_Date are plain text, so comparing
     * them or measuring against a deadline needs parsing first, and string order matches time
     * order only if the text format sorts that way. Some fields named as ids are text here rather
     * than int, among them Assigned_Engineer_EmpID, WOConfigurationID, Configuration_Item_ID and
     * CC_UserID. Ticket_No is a separate text field from the int Ticket_ID.
     */
    public String Costper_Hour, ClCode_Name, ContactNo, Information, ClosureRemarks, Assigned_Engineer_EmpID, Response_Time,
            CustomerName, TicketClosingMode, MobileNo, ParentCustomerName, Classification, Assigned_Engineer_Email,
            WG_Name, Sup_Function, Updated_Time, Reg_Time, Schedule_Date, PriorityName, ResolutionCodeName,
            Internallog, Closure_Code, ManualEscalationRemarks, CallerLocationName, LoggedBy_EmailID,
            Solution, Status, Subject, Response_SLA_Reason, Medium, Response_Deadline,
            Resolution_Deadline, Impact_Name, Severity_Name, PendingReason, Userlog, Caller_Name, ManualEscalationDate,
            CustomerPriorityDetailID, Sup_Function_Name, ResolutionCode, ManualEscalationLevelID, Resolution_SLA_Reason,
            WOConfigurationID, Assigned_Engineer_Name, Target_Completion_Date, Pending_Code, Criticality_Name,
            Resolution_Time, Updated_Time1, Configuration_Item_ID, Category, Device_Host_Name, Ticket_No,
            Caller_EmailID, CC_Email, CC_UserID, Severity_Display, SLA_Name;
    /**
     * These five start false, so an unset flag reads the same as one set to false. attachments is
     * the only field in the class whose name starts with a lowercase letter.
     */
    public boolean Response_SLA_Met, Repeat_Ticket, Resolution_SLA_Met, Reopen_Ticket, attachments;
    /**
     * These behave like the other ints and default to 0. Assigned_Engineer has three text
     * companions, Assigned_Engineer_Name, Assigned_Engineer_Email and Assigned_Engineer_EmpID, and
     * setAssigned_Engineer updates none of them.
     */
    public int Assigned_Engineer, Assigned_Workgroup;

    public boolean isKB() {
        return KB;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field. Written as KB = KB, it would assign the parameter to itself and leave the field
     * false. setSLA, setWG_Name, setWOConfigurationID, setCC_Email, setCC_UserID, setSLA_Name and
     * setAttachments rely on the same form.
     */
    public void setKB(boolean KB) {
        this.KB = KB;
    }

    public int getSLA() {
        return SLA;
    }

    public void setSLA(int SLA) {
        this.SLA = SLA;
    }

    public int getNotificationMethod() {
        return NotificationMethod;
    }

    /**
     * Here the parameter starts lowercase, so the bare name NotificationMethod can only mean the
     * field. Most setters in this class use this form, and renaming such a parameter to match its
     * field would need this. added to keep working.
     */
    public void setNotificationMethod(int notificationMethod) {
        NotificationMethod = notificationMethod;
    }

    public int getCaller() {
        return Caller;
    }

    public void setCaller(int caller) {
        Caller = caller;
    }

    public int getLoggedBy() {
        return LoggedBy;
    }

    public void setLoggedBy(int loggedBy) {
        LoggedBy = loggedBy;
    }

    public int getOrg_Id() {
        return Org_Id;
    }

    public void setOrg_Id(int org_Id) {
        Org_Id = org_Id;
    }

    public int getSeverity() {
        return Severity;
    }

    /**
     * Changes only the int. Severity_Name and Severity_Display keep whatever text they held, so
     * switching a record's severity means calling all three setters.
     */
    public void setSeverity(int severity) {
        Severity = severity;
    }

    public int getCriticality() {
        return Criticality;
    }

    public void setCriticality(int criticality) {
        Criticality = criticality;
    }

    public int getImpact() {
        return Impact;
    }

    public void setImpact(int impact) {
        Impact = impact;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public int getClassificationID() {
        return ClassificationID;
    }

    public void setClassificationID(int classificationID) {
        ClassificationID = classificationID;
    }

    public int getParentTicketID() {
        return ParentTicketID;
    }

    /**
     * Accepts any int, including negatives or a value equal to Ticket_ID, because nothing here
     * checks the link between the two.
     */
    public void setParentTicketID(int parentTicketID) {
        ParentTicketID = parentTicketID;
    }

    public int getTicket_ID() {
        return Ticket_ID;
    }

    /**
     * Sets only the int id. Ticket_No is independent and is neither derived from it nor updated
     * with it.
     */
    public void setTicket_ID(int ticket_ID) {
        Ticket_ID = ticket_ID;
    }

    /**
     * Returns the stored int as is. It is not computed from SLA or Severity, which are separate
     * fields.
     */
    public int getResolution_SLAOfSeverity() {
        return Resolution_SLAOfSeverity;
    }

    public void setResolution_SLAOfSeverity(int resolution_SLAOfSeverity) {
        Resolution_SLAOfSeverity = resolution_SLAOfSeverity;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getCostper_Hour() {
        return Costper_Hour;
    }

    /**
     * Keeps the text unchanged, so a value like "12.50" stays a String. Any cost arithmetic must
     * parse it and handle null, blank or non-numeric text first.
     */
    public void setCostper_Hour(String costper_Hour) {
        Costper_Hour = costper_Hour;
    }

    public String getClCode_Name() {
        return ClCode_Name;
    }

    public void setClCode_Name(String clCode_Name) {
        ClCode_Name = clCode_Name;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getInformation() {
        return Information;
    }

    public void setInformation(String information) {
        Information = information;
    }

    public String getClosureRemarks() {
        return ClosureRemarks;
    }

    public void setClosureRemarks(String closureRemarks) {
        ClosureRemarks = closureRemarks;
    }

    /**
     * This text field is kept apart from the int Assigned_Engineer. The two can hold unrelated
     * values, and neither is derived from the other.
     */
    public String getAssigned_Engineer_EmpID() {
        return Assigned_Engineer_EmpID;
    }

    public void setAssigned_Engineer_EmpID(String assigned_Engineer_EmpID) {
        Assigned_Engineer_EmpID = assigned_Engineer_EmpID;
    }

    public String getResponse_Time() {
        return Response_Time;
    }

    public void setResponse_Time(String response_Time) {
        Response_Time = response_Time;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getTicketClosingMode() {
        return TicketClosingMode;
    }

    public void setTicketClosingMode(String ticketClosingMode) {
        TicketClosingMode = ticketClosingMode;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getParentCustomerName() {
        return ParentCustomerName;
    }

    public void setParentCustomerName(String parentCustomerName) {
        ParentCustomerName = parentCustomerName;
    }

    public String getClassification() {
        return Classification;
    }

    public void setClassification(String classification) {
        Classification = classification;
    }

    public String getAssigned_Engineer_Email() {
        return Assigned_Engineer_Email;
    }

    public void setAssigned_Engineer_Email(String assigned_Engineer_Email) {
        Assigned_Engineer_Email = assigned_Engineer_Email;
    }

    public String getWG_Name() {
        return WG_Name;
    }

    public void setWG_Name(String WG_Name) {
        this.WG_Name = WG_Name;
    }

    public String getSup_Function() {
        return Sup_Function;
    }

    public void setSup_Function(String sup_Function) {
        Sup_Function = sup_Function;
    }

    public String getUpdated_Time() {
        return Updated_Time;
    }

    /**
     * Writes only Updated_Time. Updated_Time1 is a separate field with its own accessors and keeps
     * its value.
     */
    public void setUpdated_Time(String updated_Time) {
        Updated_Time = updated_Time;
    }

    public String getReg_Time() {
        return Reg_Time;
    }

    public void setReg_Time(String reg_Time) {
        Reg_Time = reg_Time;
    }

    public String getSchedule_Date() {
        return Schedule_Date;
    }

    public void setSchedule_Date(String schedule_Date) {
        Schedule_Date = schedule_Date;
    }

    public String getPriorityName() {
        return PriorityName;
    }

    public void setPriorityName(String priorityName) {
        PriorityName = priorityName;
    }

    public String getResolutionCodeName() {
        return ResolutionCodeName;
    }

    public void setResolutionCodeName(String resolutionCodeName) {
        ResolutionCodeName = resolutionCodeName;
    }

    /**
     * Returns the whole stored text. This class keeps no list of entries, so the text is not split
     * into separate log lines here.
     */
    public String getInternallog() {
        return Internallog;
    }

    public void setInternallog(String internallog) {
        Internallog = internallog;
    }

    public String getClosure_Code() {
        return Closure_Code;
    }

    public void setClosure_Code(String closure_Code) {
        Closure_Code = closure_Code;
    }

    public String getManualEscalationRemarks() {
        return ManualEscalationRemarks;
    }

    public void setManualEscalationRemarks(String manualEscalationRemarks) {
        ManualEscalationRemarks = manualEscalationRemarks;
    }

    public String getCallerLocationName() {
        return CallerLocationName;
    }

    public void setCallerLocationName(String callerLocationName) {
        CallerLocationName = callerLocationName;
    }

    public String getLoggedBy_EmailID() {
        return LoggedBy_EmailID;
    }

    public void setLoggedBy_EmailID(String loggedBy_EmailID) {
        LoggedBy_EmailID = loggedBy_EmailID;
    }

    public String getSolution() {
        return Solution;
    }

    public void setSolution(String solution) {
        Solution = solution;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Stores any text, including null. No fixed set of status values is enforced here.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getResponse_SLA_Reason() {
        return Response_SLA_Reason;
    }

    public void setResponse_SLA_Reason(String response_SLA_Reason) {
        Response_SLA_Reason = response_SLA_Reason;
    }

    public String getMedium() {
        return Medium;
    }

    public void setMedium(String medium) {
        Medium = medium;
    }

    public String getResponse_Deadline() {
        return Response_Deadline;
    }

    /**
     * Stores the deadline text unchanged. Nothing checks it against Reg_Time or Response_Time, and
     * setting it does not recompute Response_SLA_Met.
     */
    public void setResponse_Deadline(String response_Deadline) {
        Response_Deadline = response_Deadline;
    }

    public String getResolution_Deadline() {
        return Resolution_Deadline;
    }

    public void setResolution_Deadline(String resolution_Deadline) {
        Resolution_Deadline = resolution_Deadline;
    }

    public String getImpact_Name() {
        return Impact_Name;
    }

    public void setImpact_Name(String impact_Name) {
        Impact_Name = impact_Name;
    }

    public String getSeverity_Name() {
        return Severity_Name;
    }

    public void setSeverity_Name(String severity_Name) {
        Severity_Name = severity_Name;
    }

    public String getPendingReason() {
        return PendingReason;
    }

    public void setPendingReason(String pendingReason) {
        PendingReason = pendingReason;
    }

    public String getUserlog() {
        return Userlog;
    }

    /**
     * Replaces the entire Userlog text. To add an entry, a caller has to read the current value,
     * append to it and set the result back.
     */
    public void setUserlog(String userlog) {
        Userlog = userlog;
    }

    public String getCaller_Name() {
        return Caller_Name;
    }

    public void setCaller_Name(String caller_Name) {
        Caller_Name = caller_Name;
    }

    public String getManualEscalationDate() {
        return ManualEscalationDate;
    }

    public void setManualEscalationDate(String manualEscalationDate) {
        ManualEscalationDate = manualEscalationDate;
    }

    public String getCustomerPriorityDetailID() {
        return CustomerPriorityDetailID;
    }

    public void setCustomerPriorityDetailID(String customerPriorityDetailID) {
        CustomerPriorityDetailID = customerPriorityDetailID;
    }

    public String getSup_Function_Name() {
        return Sup_Function_Name;
    }

    public void setSup_Function_Name(String sup_Function_Name) {
        Sup_Function_Name = sup_Function_Name;
    }

    public String getResolutionCode() {
        return ResolutionCode;
    }

    public void setResolutionCode(String resolutionCode) {
        ResolutionCode = resolutionCode;
    }

    public String getManualEscalationLevelID() {
        return ManualEscalationLevelID;
    }

    public void setManualEscalationLevelID(String manualEscalationLevelID) {
        ManualEscalationLevelID = manualEscalationLevelID;
    }

    public String getResolution_SLA_Reason() {
        return Resolution_SLA_Reason;
    }

    public void setResolution_SLA_Reason(String resolution_SLA_Reason) {
        Resolution_SLA_Reason = resolution_SLA_Reason;
    }

    public String getWOConfigurationID() {
        return WOConfigurationID;
    }

    public void setWOConfigurationID(String WOConfigurationID) {
        this.WOConfigurationID = WOConfigurationID;
    }

    public String getAssigned_Engineer_Name() {
        return Assigned_Engineer_Name;
    }

    public void setAssigned_Engineer_Name(String assigned_Engineer_Name) {
        Assigned_Engineer_Name = assigned_Engineer_Name;
    }

    public String getTarget_Completion_Date() {
        return Target_Completion_Date;
    }

    public void setTarget_Completion_Date(String target_Completion_Date) {
        Target_Completion_Date = target_Completion_Date;
    }

    public String getPending_Code() {
        return Pending_Code;
    }

    public void setPending_Code(String pending_Code) {
        Pending_Code = pending_Code;
    }

    public String getCriticality_Name() {
        return Criticality_Name;
    }

    public void setCriticality_Name(String criticality_Name) {
        Criticality_Name = criticality_Name;
    }

    public String getResolution_Time() {
        return Resolution_Time;
    }

    public void setResolution_Time(String resolution_Time) {
        Resolution_Time = resolution_Time;
    }

    public String getUpdated_Time1() {
        return Updated_Time1;
    }

    public void setUpdated_Time1(String updated_Time1) {
        Updated_Time1 = updated_Time1;
    }

    public String getConfiguration_Item_ID() {
        return Configuration_Item_ID;
    }

    public void setConfiguration_Item_ID(String configuration_Item_ID) {
        Configuration_Item_ID = configuration_Item_ID;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getDevice_Host_Name() {
        return Device_Host_Name;
    }

    public void setDevice_Host_Name(String device_Host_Name) {
        Device_Host_Name = device_Host_Name;
    }

    public String getTicket_No() {
        return Ticket_No;
    }

    public void setTicket_No(String ticket_No) {
        Ticket_No = ticket_No;
    }

    public String getCaller_EmailID() {
        return Caller_EmailID;
    }

    public void setCaller_EmailID(String caller_EmailID) {
        Caller_EmailID = caller_EmailID;
    }

    public String getCC_Email() {
        return CC_Email;
    }

    /**
     * Stores the given text as one value. Nothing here splits, trims or checks it.
     */
    public void setCC_Email(String CC_Email) {
        this.CC_Email = CC_Email;
    }

    public String getCC_UserID() {
        return CC_UserID;
    }

    public void setCC_UserID(String CC_UserID) {
        this.CC_UserID = CC_UserID;
    }

    /**
     * This is a third severity field alongside the int Severity and Severity_Name. It is a plain
     * stored String, not built from either of them.
     */
    public String getSeverity_Display() {
        return Severity_Display;
    }

    public void setSeverity_Display(String severity_Display) {
        Severity_Display = severity_Display;
    }

    public String getSLA_Name() {
        return SLA_Name;
    }

    public void setSLA_Name(String SLA_Name) {
        this.SLA_Name = SLA_Name;
    }

    public int getAssigned_Engineer() {
        return Assigned_Engineer;
    }

    public void setAssigned_Engineer(int assigned_Engineer) {
        Assigned_Engineer = assigned_Engineer;
    }

    public int getAssigned_Workgroup() {
        return Assigned_Workgroup;
    }

    public void setAssigned_Workgroup(int assigned_Workgroup) {
        Assigned_Workgroup = assigned_Workgroup;
    }

    /**
     * Returns the stored flag only. It is not worked out from Response_Time and Response_Deadline,
     * so those can disagree with it if only one side is updated.
     */
    public boolean isResponse_SLA_Met() {
        return Response_SLA_Met;
    }

    public void setResponse_SLA_Met(boolean response_SLA_Met) {
        Response_SLA_Met = response_SLA_Met;
    }

    /**
     * Repeat_Ticket and Reopen_Ticket are independent booleans, so both may be true at once, and
     * neither setter clears the other.
     */
    public boolean isRepeat_Ticket() {
        return Repeat_Ticket;
    }

    public void setRepeat_Ticket(boolean repeat_Ticket) {
        Repeat_Ticket = repeat_Ticket;
    }

    /**
     * Like the response flag, this value is stored, not computed. Resolution_Time,
     * Resolution_Deadline and Resolution_SLA_Reason are all separate, and nothing here keeps them
     * consistent with it.
     */
    public boolean isResolution_SLA_Met() {
        return Resolution_SLA_Met;
    }

    public void setResolution_SLA_Met(boolean resolution_SLA_Met) {
        Resolution_SLA_Met = resolution_SLA_Met;
    }

    public boolean isReopen_Ticket() {
        return Reopen_Ticket;
    }

    public void setReopen_Ticket(boolean reopen_Ticket) {
        Reopen_Ticket = reopen_Ticket;
    }

    public boolean isAttachments() {
        return attachments;
    }

    /**
     * Sets only a flag. This class holds no attachment data itself.
     */
    public void setAttachments(boolean attachments) {
        this.attachments = attachments;
    }
}
