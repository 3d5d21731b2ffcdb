/*
 * Declares the backend's REST endpoints as a Retrofit interface: each method pairs an HTTP verb
 * and a path relative to the base URL with how its arguments are encoded, and returns an
 * unexecuted Call whose response is read as BaseResponse. Int path arguments fill the
 * {placeholders}, query maps become query-string entries, and bodies, whether maps, lists or
 * entity objects, go through the Gson converters installed by ServiceGenerator. A Call sends
 * nothing until execute or enqueue is called, and each Call runs only once; clone it to repeat the
 * request.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Contact;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.PremiumPurchase;
import br.com.melmera.rotinadivertida.entity.PushNotification;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.UserSettings;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's own path rather than
 * replacing it; with a base URL ending in api/, v1/login becomes api/v1/login.
 */
public interface IRetrofitServiceApi {

    /**
     * With Map<String, String> every value is serialized as a JSON string, so a number put here
     * arrives as "5", not 5.
     */
    @POST("v1/users")
    Call<BaseResponse> postRegister(
            @Body Map<String, String> requestParams
    );

    @POST("v1/login")
    Call<BaseResponse> postLogin(
            @Body Map<String, String> requestParams
    );

    @POST("v1/access-code/generate")
    Call<BaseResponse> postAccessCodeGenerate(
            @Body Map<String, String> requestParams
    );

    @POST("v1/access-code/login")
    Call<BaseResponse> postAccessCodeLogin(
            @Body Map<String, String> requestParams
    );

    /**
     * Multipart upload: the part carries its own name, filename and content type, set by the
     * caller when building MultipartBody.Part; the int fills the path as decimal text, so 42 gives
     * v1/users/42/photo.
     */
    @Multipart
    @POST("v1/users/{userId}/photo")
    Call<BaseResponse> postUserPhoto(
            @Path("userId") int userId,
            @Part MultipartBody.Part photo
    );

    /**
     * Points travel inside the string map body, so they reach the server as JSON strings, not
     * numbers.
     */
    @PUT("v1/dependents/{dependentId}/points")
    Call<BaseResponse> putUpdateDependentPoints(
            @Path("dependentId") int dependentId,
            @Body Map<String, String> requestParams
    );

    @PUT("v1/users/change-password")
    Call<BaseResponse> putChangePassword(
            @Body Map<String, String> requestParams
    );

    /**
     * Sends application/x-www-form-urlencoded fields, key=value pairs joined with &, rather than
     * the JSON body the other write calls use.
     */
    @FormUrlEncoded
    @POST("v1/users/new-password")
    Call<BaseResponse> postPasswordRecover(
            @FieldMap Map<String, String> requestParams
    );

    /**
     * Map<String, Object> keeps each value's JSON type, so Integer 3 is sent as 3 and nested maps
     * or lists become nested JSON.
     */
    @POST("v1/users/{userId}")
    Call<BaseResponse> postUpdateProfile(
            @Path("userId") int userId,
            @Body Map<String, Object> requestParams
    );

    /**
     * Both ids go into the path; query entries are appended, so {userId=3} adds ?userId=3, and a
     * null key or value in the map makes Retrofit throw when the request is built.
     */
    @GET("v1/routines/{routineId}/tasks/{routineTaskId}")
    Call<BaseResponse> getRoutineTaskById(
            @Path("routineId") int routineId,
            @Path("routineTaskId") int routineTaskId,
            @QueryMap Map<String, String> requestParams
    );

    /**
     * Object query values are turned into text with toString, so Integer 7 becomes 7 and Boolean
     * true becomes true.
     */
    @GET("v1/routines/{routineId}/tasks")
    Call<BaseResponse> getRoutineTasks(
            @Path("routineId") int routineId,
            @QueryMap Map<String, Object> requestParams
    );

    @GET("v1/medical-prescription/{id}")
    Call<BaseResponse> getMedicalPrescriptionsById(
            @Path("id") int id,
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/tasks/{taskId}")
    Call<BaseResponse> getTaskById(
            @Path("taskId") int taskId,
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/rewards/{id}")
    Call<BaseResponse> getRewardsById(
            @Path("id") int id,
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/routines/{routineId}")
    Call<BaseResponse> getRoutineById(
            @Path("routineId") int routineId,
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/dependents/{dependentId}")
    Call<BaseResponse> getDependentById(
            @Path("dependentId") int dependentId,
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/pecs/cards/{id}")
    Call<BaseResponse> getPECSCardById(
            @Path("id") int id,
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/initial/data")
    Call<BaseResponse> getInitialData(
            @QueryMap Map<String, Object> requestParams
    );

    /**
     * The whole entity is serialized by Gson, which by default leaves out fields that are null
     * instead of sending them as null.
     */
    @PUT("v1/routines/{routineId}/tasks/{routineTaskId}")
    Call<BaseResponse> putUpdateRoutineTask(
            @Path("routineId") int routineId,
            @Path("routineTaskId") int routineTaskId,
            @Body RoutineTask routineTask
    );

    /**
     * Only the status change is sent here, as a map body, unlike putUpdateRoutineTask, which sends
     * the full RoutineTask.
     */
    @PUT("v1/routines/{routineId}/tasks/{routineTaskId}/status")
    Call<BaseResponse> putUpdateRoutineTaskStatus(
            @Path("routineId") int routineId,
            @Path("routineTaskId") int routineTaskId,
            @Body Map<String, Object> requestParams
    );

    @PUT("v1/routines/{routineId}")
    Call<BaseResponse> putUpdateRoutine(
            @Path("routineId") int routineId,
            @Body Routine routine
    );

    /**
     * Updates several routine tasks in one request; which tasks and values are included comes
     * entirely from the map the caller builds.
     */
    @POST("v1/routines/tasks/update")
    Call<BaseResponse> postUpdateManyRoutineTasks(
            @Body Map<String, Object> requestParams
    );

    @POST("v1/medical-prescription/{id}")
    Call<BaseResponse> postUpdateMedicalPrescription(
            @Path("id") int id,
            @Body Map<String, Object> requestParams
    );

    @POST("v1/tasks/{taskId}")
    Call<BaseResponse> postUpdateTask(
            @Path("taskId") int taskId,
            @Body Map<String, Object> requestParams
    );

    @POST("v1/rewards/{id}")
    Call<BaseResponse> postUpdateReward(
            @Path("id") int id,
            @Body Map<String, Object> requestParams
    );

    @POST("v1/dependents/{dependentId}")
    Call<BaseResponse> postUpdateDependent(
            @Path("dependentId") int dependentId,
            @Body Map<String, Object> requestParams
    );

    /**
     * A plain DELETE: only the path id identifies the dependent, with no body.
     */
    @DELETE("v1/dependents/{dependentId}")
    Call<BaseResponse> deleteRemoveDependent(
            @Path("dependentId") int dependentId
    );

    @POST("v1/pecs/cards/{id}")
    Call<BaseResponse> postUpdatePECSCard(
            @Path("id") int id,
            @Body Map<String, Object> requestParams
    );

    @POST("v1/push-token/update")
    Call<BaseResponse> postUpdatePushToken(
            @Body Map<String, String> requestParams
    );

    @GET("v1/form-answer")
    Call<BaseResponse> getFormAnswer(
            @QueryMap Map<String, String> requestParams
    );

    /**
     * The path id picks the notification, while the body map travels separately; nothing here ties
     * the two together.
     */
    @POST("v1/notifications/{id}/mark-as-read")
    Call<BaseResponse> postNotificationMarAsRead(
            @Path(value = "id") int id,
            @Body Map<String, Object> requestParams
    );

    @GET("v1/notifications")
    Call<BaseResponse> getNotifications(
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/reports/tasks-done")
    Call<BaseResponse> getTasksDone(
            @QueryMap Map<String, Object> requestParams
    );

    /**
     * The list becomes a JSON array, each element written through the FeelingsTypeAdapter
     * registered in ServiceGenerator's Gson; an empty list sends [].
     */
    @POST("v1/feelings/sync")
    Call<BaseResponse> postCreateFeelingSync(
        @Body List<Feeling> listFeeling
    );

    @GET("v1/routines")
    Call<BaseResponse> getRoutines(
            @QueryMap Map<String, String> requestParams
    );

    /**
     * Takes no arguments, so the request carries only the user id and Authorization headers added
     * by ServiceGenerator's interceptor.
     */
    @GET("v1/firebase/custom-token")
    Call<BaseResponse> getFirebaseCustomToken();

    @POST("v1/push/task/completed")
    Call<BaseResponse> postSendPushTaskComplete(
            @Body PushNotification pushNotification
    );

    @POST("v1/push/feelings/selected")
    Call<BaseResponse> postSendPushFeelingSelected(
            @Body PushNotification pushNotification
    );

    @GET("v1/feelings")
    Call<BaseResponse> getFeelings(
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/tasks")
    Call<BaseResponse> getTasks(
            @QueryMap Map<String, String> requestParams
    );

    @POST("v1/feelings")
    Call<BaseResponse> postCreateFeeling(
            @Body Map<String, Object> requestParams
    );

    @POST("v1/routines/tasks/many-dependents-and-routines")
    Call<BaseResponse> postCreateRoutineTaskToManyDependentsAndRoutines(
            @Body Map<String, Object> requestParams
    );

    /**
     * Changes status for a whole routine of one dependent, with both ids in the path and the new
     * values in the body.
     */
    @PUT("v1/routines/{routineId}/dependents/{dependentId}/tasks/status")
    Call<BaseResponse> putUpdateRoutineTaskAllStatus(
            @Path("routineId") int routineId,
            @Path("dependentId") int dependentId,
            @Body Map<String, Object> requestParams
    );

    @POST("v1/routines/tasks/many-routines")
    Call<BaseResponse> postCreateRoutineTaskToManyRoutines(
            @Body Map<String, Object> requestParams
    );

    /**
     * Sends the completed tasks as one JSON array, so a batch needs a single round trip.
     */
    @PUT("v1/routines/tasks/complete/status")
    Call<BaseResponse> putUpdateRoutineTaskListStatus(
            @Body List<CompletedTask> listCompleteTask
    );

    @GET("v1/rewards")
    Call<BaseResponse> getRewards(
            @QueryMap Map<String, String> requestParams
    );

    @PUT("v1/rewards/redemptions/{id}")
    Call<BaseResponse> putUpdateRewardRedemptionStatus(
            @Path("id") int id,
            @Body Map<String, String> requestParams
    );

    @GET("v1/rewards/redemptions")
    Call<BaseResponse> getRewardRedemptions(
            @QueryMap Map<String, Object> requestParams
    );

    @DELETE("v1/rewards/redemptions/{id}")
    Call<BaseResponse> deleteRemoveRewardRedemption(
            @Path("id") int id
    );

    @DELETE("v1/rewards/{id}")
    Call<BaseResponse> deleteRemoveReward(
            @Path("id") int id
    );

    @POST("v1/rewards")
    Call<BaseResponse> postCreateReward(
            @Body Map<String, Object> requestParams
    );

    @POST("v1/rewards/redemptions")
    Call<BaseResponse> postCreateRewardRedemption(
            @Body RewardRedemption rewardRedemption
    );

    @GET("v1/pecs/cards")
    Call<BaseResponse> getPECSCards(
            @QueryMap Map<String, String> requestParams
    );

    @GET("v1/dependents")
    Call<BaseResponse> getDependents(
            @QueryMap Map<String, String> requestParams
    );

    @PUT("v1/users/update-premium")
    Call<BaseResponse> putUpdatePremium(
            @Body Map<String, String> requestParams
    );

    /**
     * The path id and the Dependent body are encoded independently; nothing here checks that they
     * refer to the same dependent.
     */
    @PUT("v1/dependents/{dependentId}/selected")
    Call<BaseResponse> putUpdateSelectedDependent(
            @Path("dependentId") int dependentId,
            @Body Dependent dependent
    );

    /**
     * Like getFirebaseCustomToken, it has no arguments and depends on the interceptor headers to
     * identify the user.
     */
    @GET("v1/users/settings")
    Call<BaseResponse> getUserSettings();

    @PUT("v1/users/settings/update")
    Call<BaseResponse> putUpdateUserSettings(
            @Body UserSettings userSettings
    );

    @POST("v1/routines/{routineId}/tasks")
    Call<BaseResponse> postCreateRoutineTask(
            @Path("routineId") int routineId,
            @Body RoutineTask routineTask
    );

    @DELETE("v1/routines/{routineId}/tasks/{routineTaskId}")
    Call<BaseResponse> deleteRemoveRoutineTask(
            @Path("routineId") int routineId,
            @Path("routineTaskId") int routineTaskId
    );

    @DELETE("v1/routines/{routineId}")
    Call<BaseResponse> deleteRemoveRoutine(
            @Path("routineId") int routineId
    );

    @POST("v1/routines")
    Call<BaseResponse> postCreateRoutine(
            @Body Routine routine
    );

    /**
     * Query entries are given as strings, sent exactly as the caller wrote them.
     */
    @GET("v1/sync/data")
    Call<BaseResponse> getSyncData(
            @QueryMap Map<String, String> requestParams
    );

    @POST("v1/dependents")
    Call<BaseResponse> postCreateDependent(
            @Body Map<String, Object> requestParams
    );

    @POST("v1/contact")
    Call<BaseResponse> postContact(
            @Body Contact contact
    );

    /**
     * Object query values are converted with toString before being appended to the URL.
     */
    @GET("v1/affiliate-code/validate")
    Call<BaseResponse> getValidateAffiliateCode(
            @QueryMap Map<String, Object> requestParams
    );

    @DELETE("v1/tasks/{taskId}")
    Call<BaseResponse> deleteRemoveTask(
            @Path("taskId") int taskId
    );

    @POST("v1/tasks")
    Call<BaseResponse> postCreateTask(
            @Body Map<String, Object> requestParams
    );

    @GET("v1/reports/tasks-done-list")
    Call<BaseResponse> getTasksDoneList(
            @QueryMap Map<String, Object> requestParams
    );

    @DELETE("v1/pecs/cards/{id}")
    Call<BaseResponse> deleteRemovePECSCard(
            @Path("id") int id
    );

    @POST("v1/pecs/cards")
    Call<BaseResponse> postCreatePECSCard(
            @Body Map<String, Object> requestParams
    );

    @POST("v1/premium/purchases")
    Call<BaseResponse> postCreatePremiumPurchase(
            @Body PremiumPurchase premiumPurchase
    );

    @DELETE("v1/medical-prescription/{id}")
    Call<BaseResponse> deleteMedicalPrescription(
            @Path("id") int id
    );

    @GET("v1/medical-prescription")
    Call<BaseResponse> getMedicalPrescriptions(
            @QueryMap Map<String, String> requestParams
    );

    @POST("v1/medical-prescription")
    Call<BaseResponse> postCreateMedicalPrescription(
            @Body Map<String, Object> requestParams
    );

    @HTTP(method = "DELETE", path = "v1/users/delete", hasBody = true)
    Call<BaseResponse> deleteRemoveAccount(
            @Body Map<String, String> requestParams
    );
}
