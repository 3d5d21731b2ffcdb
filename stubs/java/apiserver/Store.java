// Stand-in for the app's API server storage: in-memory tables, the readonly data files and the JSON views the app reads.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Rows are Gson objects keyed with the app's entity field names. Rows of a user carry its userId;
 * readonly rows (from the data files) carry readonly=true and no userId.
 */
class Store {

    private static final String[] WEEKDAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> dependents = new LinkedHashMap<>();
    final Map<Integer, JsonObject> routines = rows("routines.json");
    final Map<Integer, JsonObject> tasks = rows("tasks.json");
    final Map<Integer, JsonObject> routineTasks = new LinkedHashMap<>();
    final Map<Integer, JsonObject> rewards = new LinkedHashMap<>();
    final Map<Integer, JsonObject> redemptions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> pecsCards = rows("pecs_cards.json");
    final Map<Integer, JsonObject> feelings = new LinkedHashMap<>();
    final Map<Integer, JsonObject> prescriptions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> notifications = new LinkedHashMap<>();
    final Map<Integer, JsonObject> taskCategories = rows("taskCategories.json");
    final Map<Integer, JsonObject> rewardCategories = rows("rewardCategories.json");
    final Map<Integer, JsonObject> pecsCategories = rows("pecs_categories.json");
    final Map<Integer, JsonObject> pecsActions = rows("pecs_actions.json");
    /** Routine-task status changes, the source of the reports and the dependents' progress. */
    final List<JsonObject> statusLog = new ArrayList<>();
    final List<JsonObject> purchases = new ArrayList<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<JsonObject> passwordRequests = new ArrayList<>();
    /** Push registration per user and device id. */
    final Map<String, JsonObject> devices = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, JsonObject> accessCodes = new HashMap<>();
    final JsonArray defaultRoutineTasks = read("defaultRoutineTasks.json").getAsJsonArray();
    final JsonArray affiliateCodes = read("affiliateCodes.json").getAsJsonArray();
    final JsonObject formAnswers = read("formAnswers.json").getAsJsonObject();

    /** New ids start above every readonly id. */
    private int lastId = 1000;

    int nextId() {
        return ++lastId;
    }

    /** Gson parses leniently here, so the data files may start with a comment line. */
    private static JsonElement read(String name) {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/apiserver/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static Map<Integer, JsonObject> rows(String name) {
        Map<Integer, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : read(name).getAsJsonArray()) {
            map.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        return map;
    }

    // ---- accounts

    JsonObject userByEmail(String email) {
        return email == null ? null : first(users.values(), u -> email.trim().equalsIgnoreCase(str(u, "username")));
    }

    JsonObject authorize(String userId, String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id != null && String.valueOf(id).equals(userId) ? users.get(id) : null;
    }

    void issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(user, "id"));
        user.addProperty("token", token);
    }

    /** Keeps the push tokens and device details that login, register and push-token update send. */
    void saveDevice(int userId, JsonObject body) {
        JsonObject device = obj("userId", userId, "updatedAt", now());
        for (String key : new String[]{"token", "oneSignalPlayerId", "deviceId", "deviceOs", "deviceModel", "deviceOsVersion",
                "deviceDensity", "appVersion", "versionCode", "timezone", "language"}) {
            if (body.has(key)) device.add(key, body.get(key));
        }
        devices.put(userId + "/" + str(device, "deviceId"), device);
    }

    void deleteUser(int userId) {
        Predicate<JsonObject> mine = row -> num(row, "userId") == userId;
        for (Map<Integer, JsonObject> table : List.of(dependents, routines, tasks, routineTasks, rewards, redemptions,
                pecsCards, feelings, prescriptions, notifications)) {
            table.values().removeIf(mine);
        }
        statusLog.removeIf(mine);
        devices.values().removeIf(mine);
        accessCodes.values().removeIf(mine);
        tokens.values().removeIf(id -> id == userId);
        users.remove(userId);
    }

    void deleteDependent(int dependentId) {
        Predicate<JsonObject> his = row -> num(row, "dependentId") == dependentId;
        for (Map<Integer, JsonObject> table : List.of(routineTasks, redemptions, feelings, prescriptions)) {
            table.values().removeIf(his);
        }
        accessCodes.values().removeIf(his);
        for (JsonObject reward : rewards.values()) {
            reward.getAsJsonArray("dependentIds").remove(new JsonPrimitive(dependentId));
        }
        dependents.remove(dependentId);
    }

    // ---- rows

    /** The row of that table when it belongs to the user, else null. */
    static JsonObject own(Map<Integer, JsonObject> table, int id, int userId) {
        JsonObject row = table.get(id);
        return row != null && num(row, "userId") == userId ? row : null;
    }

    /** Readonly rows and the user's own rows. */
    static boolean visible(JsonObject row, int userId) {
        return bool(row, "readonly", false) || num(row, "userId") == userId;
    }

    JsonObject addRoutineTask(int userId, int routineId, int dependentId, int taskId, String hour, String endHour, int points, String note) {
        int id = nextId();
        JsonObject row = obj("id", id, "userId", userId, "routineId", routineId, "dependentId", dependentId, "taskId", taskId,
                "hour", hour, "endHour", endHour, "note", note, "points", points, "status", 0, "createdAt", now(), "updatedAt", now());
        routineTasks.put(id, row);
        return row;
    }

    /** A status change as the app reports it; the dependent's progress notes the weekday of its date. */
    void setStatus(JsonObject routineTask, int status, String date) {
        // As the app counts them: a task done on a day earns its points, undoing that day's done takes them back
        boolean doneThatDay = num(routineTask, "status") == 1 && Objects.equals(day(str(routineTask, "endDate")), day(date));
        if ((status == 1) != doneThatDay) credit(num(routineTask, "dependentId"), status == 1 ? num(routineTask, "points") : -num(routineTask, "points"));
        routineTask.addProperty("status", status);
        put(routineTask, "endDate", date);
        routineTask.addProperty("updatedAt", now());
        JsonObject task = tasks.get(num(routineTask, "taskId"));
        statusLog.add(obj("userId", num(routineTask, "userId"), "routineTaskId", num(routineTask, "id"),
                "dependentId", num(routineTask, "dependentId"), "taskId", num(routineTask, "taskId"),
                "taskName", task == null ? null : str(task, "name"), "readonly", task != null && bool(task, "readonly", false),
                "status", status, "date", day(date)));
        JsonObject dependent = dependents.get(num(routineTask, "dependentId"));
        String day = day(date);
        if (dependent != null && day != null && day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            JsonObject progress = dependent.getAsJsonObject("dependentProgress");
            progress.addProperty(WEEKDAYS[LocalDate.parse(day).getDayOfWeek().getValue() % 7], day);
            progress.addProperty("daysInUse", statusLog.stream()
                    .filter(e -> num(e, "dependentId") == num(dependent, "id") && str(e, "date") != null)
                    .map(e -> str(e, "date")).distinct().count());
        }
    }

    /** Adds (or, negative, takes) points of the dependent, never below zero. */
    void credit(int dependentId, int points) {
        JsonObject dependent = dependents.get(dependentId);
        if (dependent != null) put(dependent, "points", Math.max(num(dependent, "points") + points, 0));
    }

    /** A push becomes a notification of the user when the user's settings let that kind through. */
    JsonObject notify(JsonObject user, String setting, String title, String message, String entityType, int entityId) {
        if (!bool(user.getAsJsonObject("userSettings"), setting, true)) return null;
        int id = nextId();
        JsonObject row = obj("id", id, "userId", num(user, "id"), "title", title, "summary", message, "message", message,
                "entityType", entityType, "entityId", entityId, "read", false, "createdAt", now());
        notifications.put(id, row);
        return row;
    }

    int unreadNotifications(int userId) {
        return (int) notifications.values().stream().filter(n -> num(n, "userId") == userId && !bool(n, "read", false)).count();
    }

    // ---- views: what the app reads back

    JsonObject user(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String key : new String[]{"password", "googleToken", "facebookToken", "purchaseProducts", "purchasePlatform"}) {
            view.remove(key);
        }
        return view;
    }

    private static JsonObject owned(JsonObject row) {
        JsonObject view = row.deepCopy();
        if (!bool(row, "readonly", false)) view.add("user", obj("id", num(row, "userId")));
        return view;
    }

    JsonObject dependent(JsonObject row) {
        return row.deepCopy();
    }

    JsonObject routine(JsonObject row) {
        return owned(row);
    }

    JsonObject task(JsonObject row) {
        JsonObject view = owned(row);
        put(view, "taskCategory", taskCategories.get(num(row, "taskCategoryId")));
        return view;
    }

    JsonObject routineTask(JsonObject row) {
        JsonObject view = row.deepCopy();
        put(view, "task", view(tasks, num(row, "taskId"), this::task));
        put(view, "routine", view(routines, num(row, "routineId"), this::routine));
        put(view, "dependent", view(dependents, num(row, "dependentId"), this::dependent));
        return view;
    }

    JsonObject reward(JsonObject row) {
        JsonObject view = row.deepCopy();
        put(view, "rewardCategory", rewardCategories.get(num(row, "rewardCategoryId")));
        JsonArray list = new JsonArray();
        for (JsonElement id : row.getAsJsonArray("dependentIds")) {
            if (dependents.containsKey(id.getAsInt())) list.add(dependent(dependents.get(id.getAsInt())));
        }
        view.add("dependents", list);
        return view;
    }

    JsonObject redemption(JsonObject row) {
        JsonObject view = withDependent(row);
        put(view, "reward", view(rewards, num(row, "rewardId"), this::reward));
        return view;
    }

    JsonObject pecsCard(JsonObject row) {
        JsonObject view = owned(row);
        put(view, "pecsCategory", pecsCategories.get(num(row, "pecsCategoryId")));
        put(view, "pecsAction", pecsActions.get(num(row, "pecsActionId")));
        return view;
    }

    /** Feelings and prescriptions are answered with their dependent. */
    JsonObject withDependent(JsonObject row) {
        JsonObject view = row.deepCopy();
        put(view, "dependent", view(dependents, num(row, "dependentId"), this::dependent));
        return view;
    }

    private static JsonObject view(Map<Integer, JsonObject> table, int id, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonObject row = table.get(id);
        return row == null ? null : view.apply(row);
    }

    static List<JsonObject> list(Collection<JsonObject> rows, Predicate<JsonObject> filter, java.util.function.Function<JsonObject, JsonObject> view) {
        return rows.stream().filter(filter).map(view).collect(Collectors.toList());
    }

    // ---- JSON helpers: the app sends numbers and flags either as JSON values or as strings

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) return 0;
        if (o.get(key).getAsJsonPrimitive().isBoolean()) return o.get(key).getAsBoolean() ? 1 : 0;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        String s = str(o, key);
        return s == null ? fallback : s.equals("1") || s.equalsIgnoreCase("true");
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) list.add((int) Double.parseDouble(x.getAsString()));
            }
        }
        return list;
    }

    static Set<Integer> ids(Collection<JsonObject> rows) {
        return rows.stream().map(r -> num(r, "id")).collect(Collectors.toCollection(HashSet::new));
    }

    /** The date part (yyyy-MM-dd) of a date or timestamp. */
    static String day(String date) {
        return date == null || date.length() < 10 ? date : date.substring(0, 10);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject first(Collection<JsonObject> rows, Predicate<JsonObject> filter) {
        return rows.stream().filter(filter).findFirst().orElse(null);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** Sets a value; null removes the key. Collections become arrays of their JSON rows. */
    static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            o.remove(key);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(item instanceof JsonElement ? (JsonElement) item : new JsonPrimitive((Number) item));
            }
            o.add(key, array);
        } else {
            o.addProperty(key, value.toString());
        }
    }
}
