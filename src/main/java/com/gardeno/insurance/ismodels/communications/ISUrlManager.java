/*
 * Builds the absolute REST endpoint strings that the network layer calls, by appending fixed path
 * segments and caller-supplied ids to the base URL from ISUtilsGeneral.getApiBaseUrl(). Every
 * method is static and keeps no state, so a string is rebuilt on each call and picks up any change
 * to the base URL. The only method that reads outside state is getEndpointForGetInvites, which
 * takes the user id from ISUserManager's shared instance. Ids and tokens are inserted exactly as
 * given, with no URL encoding, and a null argument shows up as the literal text "null" in the
 * path.
 */
package com.gardeno.insurance.ismodels.communications;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.Invites.datamodel.ISInviteDataModel;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.user.ISUserManager;

public class ISUrlManager
{
    public static String getEndpointForUserLogin() { return ISUtilsGeneral.getApiBaseUrl() + "/users/login"; }

    public static String getEndpointForUserSignup() { return ISUtilsGeneral.getApiBaseUrl() + "/users/sign-up"; }

    /**
     * With userId "42" this yields base + "/users/42"; a null userId yields base + "/users/null".
     */
    public static String getEndpointForUserUpdate(String userId) { return ISUtilsGeneral.getApiBaseUrl() + "/users/" + userId; }

    public static String getEndpointForUserForgotPassword() { return ISUtilsGeneral.getApiBaseUrl() + "/users/forget-password"; }

    /**
     * Ends with a trailing slash, unlike the other user paths, so the string ends at "/refresh/".
     */
    public static String getEndpointForUserTokenRefresh() { return ISUtilsGeneral.getApiBaseUrl() + "/users/refresh/"; }

    public static String getEndpointForGetInvites()
    {
        // Reads the current user at call time, so ISUserManager.sharedInstance().currentUser must
        // be non-null here or this line throws a NullPointerException.
        return (ISUtilsGeneral.getApiBaseUrl() + "/users/" + ISUserManager.sharedInstance().currentUser.id + "/invites");
    }

    public static String getEndpointForAcceptInvite(ISInviteDataModel invite)
    {
        // Uses the invite's token rather than an id; a null invite throws a NullPointerException
        // when its field is read.
        return (ISUtilsGeneral.getApiBaseUrl() + "/invites" + "/" + invite.token + "/accept");
    }

    /**
     * Builds the "/invites/{token}/decline" path.
     */
    public static String getEndpointForDeclineInvite(ISInviteDataModel invite)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/invites" + "/" + invite.token + "/decline");
    }

    public static String getEndpointForGetOrganizations() { return ISUtilsGeneral.getApiBaseUrl() + "/organizations"; }

    public static String getEndpointForGetEvents() { return ISUtilsGeneral.getApiBaseUrl() + "/events"; }

    /**
     * Claims are listed per user, while updating a single claim goes through the organization path
     * below.
     */
    public static String getEndpointForGetClaims(String strUserId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/users/" + strUserId + "/claims" );
    }

    public static String getEndpointForUpdateClaim(String organizationId, String claimId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/claims/" + claimId);
    }

    /**
     * Posts to the claim's media collection; getEndpointForMediaWithId addresses one item in that
     * same collection.
     */
    public static String getEndpointForUploadMedia(String organizationid, String claimId)
    {
        return ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationid + "/claims/" + claimId + "/media";
    }

    public static String getEndpointForMediaWithId(String organizationId, String claimId, String mediaId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/claims/" + claimId + "/media/" + mediaId);
    }

    public static String getEndpointForGetTasks(String strUserId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/users/" + strUserId + "/tasks");
    }

    /**
     * The "/contact" suffix separates this first-contact confirmation from the other task actions
     * built on the same task path.
     */
    public static String getEndpointForConfirmFirstContactTask(String organizationId, String taskId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId + "/contact");
    }

    public static String getEndpointForUpdateTask(String organizationId, String taskId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId);
    }

    public static String getEndpointForUpdateTaskStatus(String organizationId, String taskId, String status)
    {
        // The status string becomes the final path segment as is; with org "o1", task "t9" and
        // status "complete" the result is base + "/organizations/o1/tasks/t9/complete".
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId + "/" + status);
    }

    public static String getEndpointForUpdateTaskUserLocation(String organizationId, String taskId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId + "/current-location");
    }

    public static String getEndpointForUpdateTaskSchedule(String organizationId, String taskId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId + "/schedule");
    }

    public static String getEndpointForAddNote(String organizationId, String taskId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId + "/notes");
    }

    public static String getEndpointForAddNoteWithId(String organizationId, String taskId, String noteId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/tasks/" + taskId + "/notes/" + noteId);
    }

    public static String getEndpointForUpdateReserves(String organizationId, String taskId)
    {
        // String.format with %s gives the same result as concatenation here, including the text
        // "null" for a null argument.
        return String.format("%s/organizations/%s/tasks/%s/reserve", ISUtilsGeneral.getApiBaseUrl(), organizationId, taskId);
    }

    public static String getEndpointForUploadTaskMedia(String organizationId, String taskId)
    {
        return String.format("%s/organizations/%s/tasks/%s/media", ISUtilsGeneral.getApiBaseUrl(), organizationId, taskId);
    }

    /**
     * Uses the "/organizations/" segment, like the other task media paths.
     */
    public static String getEndpointForGetTaskMedia(String organizationId, String taskId, String mediaId)
    {
        return String.format("%s/organizations/%s/tasks/%s/media/%s", ISUtilsGeneral.getApiBaseUrl(), organizationId, taskId, mediaId);
    }

    public static String getEndpointForGetChannels(String strUserId)
    {
        return (ISUtilsGeneral.getApiBaseUrl() + "/users/" + strUserId + "/channels");
    }

    public static String getEndpointForGetChannelMessages(ISChannelDataModel channel)
    {
        // Messages are read from the channel root path itself, while sending appends "/messages"
        // to the same path.
        return ISUtilsGeneral.getApiBaseUrl() + "/channels/" + channel.id;
    }

    public static String getEndpointForSendChannelMessage(ISChannelDataModel channel)
    {
        return ISUtilsGeneral.getApiBaseUrl() + "/channels/" + channel.id + "/messages";
    }

    public static String getEndpointForGetForms(String organizationId)
    {
        return ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/forms";
    }

    public static String getEndpointForGetFormById(String organizationId, String formId)
    {
        return ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/forms/" + formId;
    }

    /**
     * A submission is fetched by id under the organization alone, while creating and updating nest
     * it under a task.
     */
    public static String getEndpointForGetFormSubmissionById(String organizationId, String submissionId)
    {
        return ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/submissions/" + submissionId;
    }

    public static String getEndpointForCreateFormSubmission(String organizationId, String taskId)
    {
        // The separate "/" and "tasks/" pieces join into the same "/tasks/" segment used by the
        // other task paths.
        return ISUtilsGeneral.getApiBaseUrl() + "/organizations/" +organizationId + "/" + "tasks/" + taskId + "/submissions";
    }

    public static String getEndpointForUpdateFormSubmission(String organizationId, String taskId, String submissionId)
    {
        return ISUtilsGeneral.getApiBaseUrl() + "/organizations/" + organizationId + "/" + "tasks/" + taskId + "/submissions/" + submissionId;
    }
}
