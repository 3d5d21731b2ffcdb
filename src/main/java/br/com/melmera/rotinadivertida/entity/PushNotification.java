package br.com.melmera.rotinadivertida.entity;

/**
 * Both the request that asks the server to push a message to the parents (task done, feeling
 * chosen) and the extra data of a push the user opens (entityType, entityId, entityLink).
 */
public class PushNotification {

    private String title;
    private String message;
    private String feeling;
    private int dependentId;
    private int routineTaskId;
    private String deviceId;
    private String oneSignalPlayerId;

    private String entityType;
    private int entityId;
    private String entityLink;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
    }

    public void setRoutineTaskId(int routineTaskId) {
        this.routineTaskId = routineTaskId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOneSignalPlayerId(String oneSignalPlayerId) {
        this.oneSignalPlayerId = oneSignalPlayerId;
    }

    /**
     * "TYPE_LINK", "TYPE_PRICE" or "TYPE_FEELING_SELECTED".
     */
    public String getEntityType() {
        return entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getEntityLink() {
        return entityLink;
    }
}
