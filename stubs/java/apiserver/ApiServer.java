// Stand-in for the app's REST API server (paths v1/... under /api/), on 127.0.0.1 with the JDK's HttpServer and Gson.
package apiserver;

import static apiserver.Store.bool;
import static apiserver.Store.day;
import static apiserver.Store.first;
import static apiserver.Store.ids;
import static apiserver.Store.ints;
import static apiserver.Store.list;
import static apiserver.Store.now;
import static apiserver.Store.num;
import static apiserver.Store.obj;
import static apiserver.Store.own;
import static apiserver.Store.put;
import static apiserver.Store.str;
import static apiserver.Store.visible;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Answers {statusCode, message, data} with the DataResponse keys. Success is HTTP 200 with
 * statusCode 200; a refused request is HTTP 200 with another statusCode and a message the app
 * shows; a call without a valid userId + Authorization pair is HTTP 401. State lives in memory.
 */
public class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();

    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(port);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("api.port", 8089);
        start(port);
        System.out.println("API server on http://127.0.0.1:" + port + "/api/");
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);

        open("POST", "v1/users", this::register);
        open("POST", "v1/login", this::login);
        open("POST", "v1/access-code/login", this::accessCodeLogin);
        open("POST", "v1/users/new-password", this::newPassword);
        open("POST", "v1/contact", this::contact);
        on("POST", "v1/access-code/generate", this::accessCodeGenerate);
        on("PUT", "v1/users/change-password", this::changePassword);
        on("PUT", "v1/users/update-premium", this::updatePremium);
        on("DELETE", "v1/users/delete", c -> {
            store.deleteUser(c.uid);
            return ok("Conta excluída com sucesso.");
        });
        on("GET", "v1/users/settings", c -> ok("OK", "userSettings", c.user.get("userSettings")));
        on("PUT", "v1/users/settings/update", this::updateSettings);
        on("POST", "v1/users/{}", this::updateProfile);
        on("GET", "v1/firebase/custom-token", c -> ok("OK", "customToken", "custom-" + c.uid));
        on("POST", "v1/push-token/update", c -> {
            store.saveDevice(c.uid, c.body);
            return ok("Token atualizado.");
        });
        on("POST", "v1/premium/purchases", c -> {
            JsonObject purchase = c.body.deepCopy();
            put(purchase, "userId", c.uid);
            put(purchase, "createdAt", now());
            store.purchases.add(purchase);
            return ok("Compra registrada.");
        });
        on("GET", "v1/affiliate-code/validate", this::validateAffiliateCode);
        on("GET", "v1/sync/data", this::sync);

        on("GET", "v1/dependents", c -> ok("OK", "dependents", list(store.dependents.values(), d -> num(d, "userId") == c.uid, store::dependent)));
        on("POST", "v1/dependents", this::saveDependent);
        on("POST", "v1/dependents/{}", this::saveDependent);
        on("DELETE", "v1/dependents/{}", c -> {
            if (own(store.dependents, c.id(0), c.uid) == null) return notFound();
            store.deleteDependent(c.id(0));
            return ok("Dependente excluído.");
        });
        on("PUT", "v1/dependents/{}/points", c -> {
            JsonObject dependent = own(store.dependents, c.id(0), c.uid);
            if (dependent == null) return notFound();
            put(dependent, "points", num(c.body, "points"));
            put(dependent, "updatedAt", now());
            return ok("Pontos atualizados.", "dependent", store.dependent(dependent));
        });

        on("GET", "v1/routines", this::routines);
        on("POST", "v1/routines", this::saveRoutine);
        on("PUT", "v1/routines/{}", this::saveRoutine);
        on("DELETE", "v1/routines/{}", c -> {
            JsonObject routine = own(store.routines, c.id(0), c.uid);
            if (routine == null) return notFound();
            store.routineTasks.values().removeIf(rt -> num(rt, "routineId") == c.id(0));
            store.routines.remove(c.id(0));
            return ok("Rotina excluída.");
        });
        on("POST", "v1/routines/tasks/update", this::updateManyRoutineTasks);
        on("POST", "v1/routines/tasks/many-routines", this::addRoutineTasks);
        on("POST", "v1/routines/tasks/many-dependents-and-routines", this::addRoutineTasks);
        on("GET", "v1/routines/{}/tasks", c -> {
            int dependentId = c.qint("dependentId");
            return ok("OK", "routineTasks", sorted(list(store.routineTasks.values(), rt -> num(rt, "userId") == c.uid
                    && num(rt, "routineId") == c.id(0) && (dependentId == 0 || num(rt, "dependentId") == dependentId), store::routineTask)));
        });
        on("POST", "v1/routines/{}/tasks", this::saveRoutineTask);
        on("PUT", "v1/routines/{}/tasks/{}", this::saveRoutineTask);
        on("DELETE", "v1/routines/{}/tasks/{}", c -> {
            if (own(store.routineTasks, c.id(1), c.uid) == null) return notFound();
            store.routineTasks.remove(c.id(1));
            return ok("Tarefa removida da rotina.");
        });
        on("PUT", "v1/routines/{}/tasks/{}/status", c -> {
            JsonObject routineTask = own(store.routineTasks, c.id(1), c.uid);
            if (routineTask == null) return notFound();
            store.setStatus(routineTask, num(c.body, "status"), str(c.body, "endDate"));
            return ok("Status atualizado.", "routineTask", store.routineTask(routineTask));
        });
        on("PUT", "v1/routines/{}/dependents/{}/tasks/status", c -> {
            if (own(store.dependents, c.id(1), c.uid) == null) return notFound();
            List<JsonObject> changed = new ArrayList<>();
            for (JsonObject rt : store.routineTasks.values()) {
                if (num(rt, "routineId") == c.id(0) && num(rt, "dependentId") == c.id(1)) {
                    store.setStatus(rt, num(c.body, "status"), str(c.body, "endDate"));
                    changed.add(store.routineTask(rt));
                }
            }
            return ok("Status atualizado.", "routineTasks", changed);
        });

        on("GET", "v1/tasks", c -> ok("OK", "tasks", list(store.tasks.values(), t -> shown(t, c), store::task)));
        on("POST", "v1/tasks", this::saveTask);
        on("POST", "v1/tasks/{}", this::saveTask);
        on("DELETE", "v1/tasks/{}", c -> {
            if (own(store.tasks, c.id(0), c.uid) == null) return notFound();
            store.routineTasks.values().removeIf(rt -> num(rt, "taskId") == c.id(0));
            store.tasks.remove(c.id(0));
            return ok("Tarefa excluída.");
        });

        on("GET", "v1/rewards", c -> ok("OK", "rewards", list(store.rewards.values(),
                r -> num(r, "userId") == c.uid && !bool(r, "removed", false) && (!"1".equals(c.q.get("active")) || bool(r, "active", true)), store::reward)));
        on("POST", "v1/rewards", this::saveReward);
        on("POST", "v1/rewards/{}", this::saveReward);
        on("DELETE", "v1/rewards/{}", c -> {
            JsonObject reward = own(store.rewards, c.id(0), c.uid);
            if (reward == null) return notFound();
            // removed, not dropped: redemptions still show their reward
            put(reward, "removed", true);
            put(reward, "active", false);
            put(reward, "updatedAt", now());
            return ok("Recompensa excluída.");
        });
        on("GET", "v1/rewards/redemptions", this::redemptions);
        on("POST", "v1/rewards/redemptions", this::redeem);
        on("PUT", "v1/rewards/redemptions/{}", this::updateRedemption);
        on("DELETE", "v1/rewards/redemptions/{}", c -> {
            JsonObject redemption = own(store.redemptions, c.id(0), c.uid);
            if (redemption == null) return notFound();
            if (num(redemption, "status") == 0) store.credit(num(redemption, "dependentId"), num(redemption, "points"));
            store.redemptions.remove(c.id(0));
            return ok("Resgate excluído.");
        });

        on("GET", "v1/pecs/cards", c -> ok("OK", "pecsCards", list(store.pecsCards.values(), card -> shown(card, c), store::pecsCard)));
        on("POST", "v1/pecs/cards", this::savePecsCard);
        on("POST", "v1/pecs/cards/{}", this::savePecsCard);
        on("DELETE", "v1/pecs/cards/{}", c -> {
            if (own(store.pecsCards, c.id(0), c.uid) == null) return notFound();
            store.pecsCards.remove(c.id(0));
            return ok("Cartão excluído.");
        });

        on("POST", "v1/feelings", this::addFeeling);
        on("POST", "v1/feelings/sync", c -> {
            for (JsonElement feeling : c.list) {
                c.body = feeling.getAsJsonObject();
                addFeeling(c);
            }
            return ok("Sentimentos sincronizados.");
        });
        on("GET", "v1/feelings", c -> {
            String start = c.q.get("startDate");
            List<JsonObject> rows = list(store.feelings.values(), f -> num(f, "userId") == c.uid
                    && (start == null || day(str(f, "createdAt")) == null || day(str(f, "createdAt")).compareTo(start) >= 0), store::withDependent);
            rows.sort(Comparator.comparing((JsonObject f) -> String.valueOf(str(f, "createdAt"))).reversed());
            return ok("OK", "feelings", rows);
        });
        on("POST", "v1/push/task/completed", c -> push(c, "taskPushEnabled", "TYPE_TASK_COMPLETED"));
        on("POST", "v1/push/feelings/selected", c -> push(c, "feelingsPushEnabled", "TYPE_FEELING_SELECTED"));
        on("GET", "v1/reports/tasks-done", this::tasksDone);

        on("GET", "v1/medical-prescription", c -> ok("OK", "prescriptions", list(store.prescriptions.values(), p -> num(p, "userId") == c.uid
                && (c.qint("dependentId") == 0 || num(p, "dependentId") == c.qint("dependentId")), store::withDependent)));
        on("POST", "v1/medical-prescription", this::savePrescription);
        on("POST", "v1/medical-prescription/{}", this::savePrescription);
        on("DELETE", "v1/medical-prescription/{}", c -> {
            if (own(store.prescriptions, c.id(0), c.uid) == null) return notFound();
            store.prescriptions.remove(c.id(0));
            return ok("Receita excluída.");
        });

        on("GET", "v1/notifications", c -> {
            List<JsonObject> rows = list(store.notifications.values(), n -> num(n, "userId") == c.uid, JsonObject::deepCopy);
            rows.sort(Comparator.comparing((JsonObject n) -> num(n, "id")).reversed());
            return ok("OK", "notifications", rows, "notificationCount", store.unreadNotifications(c.uid));
        });
        on("POST", "v1/notifications/{}/mark-as-read", c -> {
            JsonObject notification = own(store.notifications, c.id(0), c.uid);
            if (notification == null) return notFound();
            put(notification, "read", true);
            return ok("OK", "notificationCount", store.unreadNotifications(c.uid));
        });
        on("GET", "v1/form-answer", c -> {
            JsonElement answers = store.formAnswers.get(str(c.user, "username"));
            List<JsonObject> rows = new ArrayList<>();
            String start = c.q.get("startDate");
            String end = c.q.get("endDate");
            if (answers != null) {
                for (JsonElement answer : answers.getAsJsonArray()) {
                    String date = day(str(answer.getAsJsonObject(), "createdAt"));
                    if (date == null || (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0))
                        rows.add(answer.getAsJsonObject());
                }
            }
            return ok("OK", "answers", rows);
        });
    }

    // ---- accounts

    private Reply register(Call c) {
        JsonObject b = c.body;
        String email = str(b, "username");
        if (blank(str(b, "name")) || blank(email)) return fail(400, "Informe o nome e o e-mail.");
        if (store.userByEmail(email) != null) return fail(400, "Este e-mail já está cadastrado.");
        boolean google = !blank(str(b, "googleId"));
        boolean facebook = !blank(str(b, "facebookId"));
        if (!google && !facebook && blank(str(b, "password"))) return fail(400, "Informe a senha.");
        int id = store.nextId();
        JsonObject user = obj("id", id, "name", str(b, "name").trim(), "username", email.trim(), "password", str(b, "password"),
                "role", "ROLE_USER", "language", str(b, "language"), "photo", str(b, "photoSocial"), "active", true,
                "birthday", str(b, "birthday"), "dependentId", 0, "dependent", false, "pro", false, "lifetime", false,
                "hasSignature", false, "proAdmin", false, "google", google, "googleId", str(b, "googleId"),
                "facebook", facebook, "facebookId", str(b, "facebookId"),
                "userSettings", obj("userId", id, "taskPushEnabled", true, "feelingsPushEnabled", true, "updatedAt", now()),
                "createdAt", now(), "updatedAt", now());
        store.users.put(id, user);
        store.issueToken(user);
        store.saveDevice(id, b);
        return ok("Cadastro realizado com sucesso.", "user", store.user(user));
    }

    /** Google or Facebook: the social id or the e-mail finds the account, else 700 (the app then registers). E-mail: 701 when unknown. */
    private Reply login(Call c) {
        JsonObject b = c.body;
        for (String social : new String[]{"googleId", "facebookId"}) {
            String socialId = str(b, social);
            if (!blank(socialId)) {
                JsonObject user = first(store.users.values(), u -> socialId.equals(str(u, social)));
                if (user == null) user = store.userByEmail(str(b, "username"));
                if (user == null) return fail(700, "E-mail não cadastrado.");
                put(user, social, socialId);
                put(user, social.equals("googleId") ? "google" : "facebook", true);
                if (blank(str(user, "photo"))) put(user, "photo", str(b, "photoSocial"));
                return loggedIn(user, b);
            }
        }
        JsonObject user = store.userByEmail(str(b, "username"));
        if (user == null) return fail(701, "E-mail não cadastrado.");
        String password = str(user, "password");
        if (password == null || !password.equalsIgnoreCase(str(b, "password"))) return fail(400, "Senha incorreta.");
        return loggedIn(user, b);
    }

    private Reply loggedIn(JsonObject user, JsonObject b) {
        if (!blank(str(b, "language"))) put(user, "language", str(b, "language"));
        store.issueToken(user);
        store.saveDevice(num(user, "id"), b);
        return ok("Login realizado com sucesso.", "user", store.user(user));
    }

    private Reply accessCodeGenerate(Call c) {
        int dependentId = num(c.body, "dependentId");
        if (dependentId > 0 && own(store.dependents, dependentId, c.uid) == null) return notFound();
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (store.accessCodes.containsKey(code));
        store.accessCodes.put(code, obj("userId", c.uid, "dependentId", dependentId));
        return ok("Código de acesso gerado.", "accessCode", obj("accessCode", code, "dependentId", dependentId));
    }

    /** Answers the parent's account, with its token, marked as the device of that dependent. */
    private Reply accessCodeLogin(Call c) {
        String code = str(c.body, "accessCode");
        JsonObject access = code == null ? null : store.accessCodes.get(code.trim());
        if (access == null) return fail(400, "Código de acesso inválido.");
        JsonObject parent = store.users.get(num(access, "userId"));
        store.saveDevice(num(parent, "id"), c.body);
        JsonObject user = store.user(parent);
        put(user, "dependent", true);
        put(user, "dependentId", num(access, "dependentId"));
        return ok("Login realizado com sucesso.", "user", user);
    }

    private Reply newPassword(Call c) {
        String email = str(c.body, "email");
        JsonObject user = store.userByEmail(email);
        if (user == null) return fail(701, "E-mail não cadastrado.");
        store.passwordRequests.add(obj("userId", num(user, "id"), "email", str(user, "username"), "createdAt", now()));
        return ok("Enviamos para " + str(user, "username") + " as instruções para criar uma nova senha.");
    }

    private Reply contact(Call c) {
        JsonObject message = c.body.deepCopy();
        put(message, "createdAt", now());
        store.contacts.add(message);
        return ok("Mensagem enviada. Obrigado pelo contato!");
    }

    private Reply changePassword(Call c) {
        String current = str(c.user, "password");
        if (blank(str(c.body, "newPassword"))) return fail(400, "Informe a nova senha.");
        if (current == null || !current.equalsIgnoreCase(str(c.body, "currentPassword"))) return fail(400, "A senha atual está incorreta.");
        put(c.user, "password", str(c.body, "newPassword"));
        put(c.user, "updatedAt", now());
        return ok("Senha alterada com sucesso.");
    }

    private Reply updatePremium(Call c) {
        put(c.user, "pro", bool(c.body, "isPremium", false));
        put(c.user, "lifetime", bool(c.body, "isLifetime", false));
        put(c.user, "hasSignature", bool(c.body, "hasSignature", false));
        put(c.user, "purchasePlatform", str(c.body, "purchasePlatform"));
        put(c.user, "purchaseProducts", str(c.body, "purchaseProducts"));
        put(c.user, "updatedAt", now());
        return ok("Plano atualizado.", "user", store.user(c.user));
    }

    private Reply updateSettings(Call c) {
        JsonObject settings = c.user.getAsJsonObject("userSettings");
        put(settings, "taskPushEnabled", bool(c.body, "taskPushEnabled", bool(settings, "taskPushEnabled", true)));
        put(settings, "feelingsPushEnabled", bool(c.body, "feelingsPushEnabled", bool(settings, "feelingsPushEnabled", true)));
        put(settings, "updatedAt", blank(str(c.body, "updatedAt")) ? now() : str(c.body, "updatedAt"));
        return ok("Configurações salvas.", "userSettings", settings);
    }

    private Reply updateProfile(Call c) {
        if (c.id(0) != c.uid) return fail(403, "Operação não permitida.");
        for (String key : new String[]{"name", "city", "birthday", "photo"}) {
            if (c.body.has(key)) put(c.user, key, str(c.body, key));
        }
        put(c.user, "updatedAt", now());
        return ok("Perfil atualizado.", "user", store.user(c.user));
    }

    private Reply validateAffiliateCode(Call c) {
        String code = c.q.get("affiliateCode");
        for (JsonElement valid : store.affiliateCodes) {
            if (code != null && valid.getAsString().equalsIgnoreCase(code.trim())) return ok("Código de afiliado válido.");
        }
        return fail(400, "Código de afiliado inválido.");
    }

    // ---- sync

    private Reply sync(Call c) {
        int dependentId = c.qint("dependentId");
        List<JsonObject> dependents = list(store.dependents.values(),
                d -> num(d, "userId") == c.uid && (dependentId == 0 || num(d, "id") == dependentId), store::dependent);
        Set<Integer> dependentIds = ids(dependents);
        return ok("Dados sincronizados.",
                "notificationCount", store.unreadNotifications(c.uid),
                "rewardRedeemOpenCount", store.redemptions.values().stream()
                        .filter(r -> dependentIds.contains(num(r, "dependentId")) && num(r, "status") == 0).count(),
                "dependents", dependents,
                "routines", list(store.routines.values(), r -> visible(r, c.uid), store::routine),
                "taskCategories", new ArrayList<>(store.taskCategories.values()),
                "tasks", list(store.tasks.values(), t -> visible(t, c.uid), store::task),
                "routineTasks", list(store.routineTasks.values(), rt -> dependentIds.contains(num(rt, "dependentId")), store::routineTask),
                "rewardCategories", new ArrayList<>(store.rewardCategories.values()),
                "rewards", list(store.rewards.values(), r -> num(r, "userId") == c.uid && !bool(r, "removed", false), store::reward),
                "pecsCategories", new ArrayList<>(store.pecsCategories.values()),
                "pecsActions", new ArrayList<>(store.pecsActions.values()),
                "pecsCards", list(store.pecsCards.values(), card -> visible(card, c.uid), store::pecsCard));
    }

    /** The user's rows, the readonly ones too with readonly=1, only active ones with active=1. */
    private static boolean shown(JsonObject row, Call c) {
        boolean readonly = bool(row, "readonly", false);
        return (readonly ? "1".equals(c.q.get("readonly")) : num(row, "userId") == c.uid)
                && (!"1".equals(c.q.get("active")) || bool(row, "active", true));
    }

    // ---- dependents, routines, tasks

    private Reply saveDependent(Call c) {
        JsonObject b = c.body;
        JsonObject dependent;
        if (c.p.length > 0) {
            dependent = own(store.dependents, c.id(0), c.uid);
            if (dependent == null) return notFound();
        } else {
            if (blank(str(b, "name"))) return fail(400, "Informe o nome do dependente.");
            int id = store.nextId();
            dependent = obj("id", id, "userId", c.uid, "points", 0, "active", true, "selected", false,
                    "dependentProgress", obj("dependentId", id, "daysInUse", 0), "createdAt", now());
        }
        for (String key : new String[]{"name", "gender", "birthday", "photo"}) {
            if (b.has(key)) put(dependent, key, str(b, key));
        }
        put(dependent, "updatedAt", now());
        int id = num(dependent, "id");
        JsonObject view = store.dependent(dependent);
        if (!store.dependents.containsKey(id)) {
            store.dependents.put(id, dependent);
            if ("1".equals(str(b, "createDefaultTasks"))) {
                List<JsonObject> created = new ArrayList<>();
                for (JsonElement e : store.defaultRoutineTasks) {
                    JsonObject d = e.getAsJsonObject();
                    for (int routineId : ints(d, "routineIds")) {
                        created.add(store.routineTask(store.addRoutineTask(c.uid, routineId, id, num(d, "taskId"),
                                str(d, "hour"), str(d, "endHour"), num(d, "points"), null)));
                    }
                }
                put(view, "routineTasks", created);
            }
        }
        return ok("Dependente salvo com sucesso.", "dependent", view);
    }

    private Reply routines(Call c) {
        int dependentId = c.qint("dependentId");
        List<JsonObject> rows = list(store.routines.values(), r -> shown(r, c), store::routine);
        if (dependentId > 0) {
            for (JsonObject routine : rows) {
                put(routine, "totalTasks", store.routineTasks.values().stream().filter(rt -> num(rt, "routineId") == num(routine, "id")
                        && num(rt, "dependentId") == dependentId).count());
            }
        }
        return ok("Rotinas atualizadas.", "routines", rows);
    }

    private Reply saveRoutine(Call c) {
        JsonObject b = c.body;
        JsonObject routine;
        if (c.p.length > 0) {
            routine = store.routines.get(c.id(0));
            if (routine != null && bool(routine, "readonly", false)) return fail(400, "As rotinas padrão não podem ser alteradas.");
            if (own(store.routines, c.id(0), c.uid) == null) return notFound();
        } else {
            routine = obj("id", store.nextId(), "userId", c.uid, "readonly", false, "createdAt", now());
        }
        if (blank(str(b, "name"))) return fail(400, "Informe o nome da rotina.");
        put(routine, "name", str(b, "name"));
        put(routine, "weekday", num(b, "weekday"));
        put(routine, "color", str(b, "color"));
        put(routine, "note", str(b, "note"));
        put(routine, "active", bool(b, "active", true));
        put(routine, "updatedAt", now());
        store.routines.put(num(routine, "id"), routine);
        return ok("Rotina salva com sucesso.", "routine", store.routine(routine));
    }

    /** The whole RoutineTask the app edits; the ids may come as fields or as nested objects. */
    private Reply saveRoutineTask(Call c) {
        JsonObject b = c.body;
        JsonObject routineTask = null;
        if (c.p.length > 1) {
            routineTask = own(store.routineTasks, c.id(1), c.uid);
            if (routineTask == null) return notFound();
        }
        int taskId = nested(b, "taskId", "task");
        int dependentId = routineTask != null ? num(routineTask, "dependentId") : nested(b, "dependentId", "dependent");
        JsonObject routine = store.routines.get(c.id(0));
        JsonObject task = store.tasks.get(taskId);
        if (routine == null || !visible(routine, c.uid) || task == null || !visible(task, c.uid)
                || own(store.dependents, dependentId, c.uid) == null) return notFound();
        if (routineTask == null) {
            routineTask = store.addRoutineTask(c.uid, c.id(0), dependentId, taskId, str(b, "hour"), str(b, "endHour"), num(b, "points"), str(b, "note"));
        } else {
            put(routineTask, "routineId", c.id(0));
            put(routineTask, "taskId", taskId);
            for (String key : new String[]{"hour", "endHour", "note"}) {
                put(routineTask, key, str(b, key));
            }
            put(routineTask, "points", num(b, "points"));
            put(routineTask, "updatedAt", now());
        }
        return ok("Tarefa da rotina salva.", "routineTask", store.routineTask(routineTask));
    }

    private Reply updateManyRoutineTasks(Call c) {
        JsonObject b = c.body;
        JsonObject task = store.tasks.get(num(b, "taskId"));
        if (task == null || !visible(task, c.uid)) return notFound();
        List<JsonObject> changed = new ArrayList<>();
        for (int id : ints(b, "routineTaskIds")) {
            JsonObject routineTask = own(store.routineTasks, id, c.uid);
            if (routineTask == null) continue;
            put(routineTask, "taskId", num(b, "taskId"));
            put(routineTask, "hour", str(b, "hour"));
            put(routineTask, "endHour", str(b, "endHour"));
            put(routineTask, "points", num(b, "points"));
            put(routineTask, "note", str(b, "note"));
            put(routineTask, "updatedAt", now());
            changed.add(store.routineTask(routineTask));
        }
        return ok("Tarefas atualizadas.", "routineTasks", changed);
    }

    /** many-routines sends one dependentId, many-dependents-and-routines a list of dependentIds. */
    private Reply addRoutineTasks(Call c) {
        JsonObject b = c.body;
        List<Integer> dependentIds = b.has("dependentIds") ? ints(b, "dependentIds") : List.of(num(b, "dependentId"));
        JsonObject task = store.tasks.get(num(b, "taskId"));
        if (task == null || !visible(task, c.uid)) return notFound();
        List<JsonObject> created = new ArrayList<>();
        for (int dependentId : dependentIds) {
            if (own(store.dependents, dependentId, c.uid) == null) return notFound();
            for (int routineId : ints(b, "routineIds")) {
                JsonObject routine = store.routines.get(routineId);
                if (routine == null || !visible(routine, c.uid)) return notFound();
            }
        }
        for (int dependentId : dependentIds) {
            for (int routineId : ints(b, "routineIds")) {
                created.add(store.routineTask(store.addRoutineTask(c.uid, routineId, dependentId, num(b, "taskId"),
                        str(b, "hour"), str(b, "endHour"), num(b, "points"), str(b, "note"))));
            }
        }
        return ok("Tarefa adicionada às rotinas.", "routineTasks", created);
    }

    private Reply saveTask(Call c) {
        JsonObject b = c.body;
        JsonObject task;
        if (c.p.length > 0) {
            task = store.tasks.get(c.id(0));
            if (task != null && bool(task, "readonly", false)) return fail(400, "As tarefas padrão não podem ser alteradas.");
            if (own(store.tasks, c.id(0), c.uid) == null) return notFound();
        } else {
            int position = 1 + (int) store.tasks.values().stream().filter(t -> num(t, "userId") == c.uid).count();
            task = obj("id", store.nextId(), "userId", c.uid, "readonly", false, "position", position, "points", 0, "createdAt", now());
        }
        if (blank(str(b, "name"))) return fail(400, "Informe o nome da tarefa.");
        put(task, "taskCategoryId", num(b, "taskCategoryId"));
        put(task, "name", str(b, "name"));
        put(task, "note", str(b, "note"));
        put(task, "image", str(b, "image"));
        put(task, "active", bool(b, "active", true));
        if (b.has("audioNameUrl")) put(task, "audioNameUrl", str(b, "audioNameUrl"));
        put(task, "updatedAt", now());
        store.tasks.put(num(task, "id"), task);
        return ok("Tarefa salva com sucesso.", "task", store.task(task));
    }

    // ---- rewards

    private Reply saveReward(Call c) {
        JsonObject b = c.body;
        JsonObject reward;
        if (c.p.length > 0) {
            reward = own(store.rewards, c.id(0), c.uid);
            if (reward == null || bool(reward, "removed", false)) return notFound();
        } else {
            reward = obj("id", store.nextId(), "userId", c.uid, "removed", false, "createdAt", now());
        }
        if (blank(str(b, "name"))) return fail(400, "Informe o nome da recompensa.");
        put(reward, "name", str(b, "name"));
        put(reward, "note", str(b, "note"));
        put(reward, "points", num(b, "points"));
        put(reward, "position", num(b, "position"));
        put(reward, "active", bool(b, "active", true));
        put(reward, "image", str(b, "image"));
        put(reward, "rewardCategoryId", b.has("categoryId") ? num(b, "categoryId") : num(reward, "rewardCategoryId"));
        JsonArray dependentIds = new JsonArray();
        for (int id : ints(b, "dependentIds")) {
            if (own(store.dependents, id, c.uid) != null) dependentIds.add(id);
        }
        put(reward, "dependentIds", dependentIds);
        put(reward, "updatedAt", now());
        store.rewards.put(num(reward, "id"), reward);
        return ok("Recompensa salva com sucesso.", "reward", store.reward(reward));
    }

    private Reply redemptions(Call c) {
        String start = c.q.get("startDate");
        String end = c.q.get("endDate");
        List<JsonObject> rows = list(store.redemptions.values(), r -> num(r, "userId") == c.uid
                && (!c.q.containsKey("dependentId") || num(r, "dependentId") == c.qint("dependentId"))
                && (!c.q.containsKey("rewardId") || num(r, "rewardId") == c.qint("rewardId"))
                && (!c.q.containsKey("status") || num(r, "status") == c.qint("status"))
                && (start == null || day(str(r, "createdAt")).compareTo(start) >= 0)
                && (end == null || day(str(r, "createdAt")).compareTo(end) <= 0), store::redemption);
        rows.sort(Comparator.comparing((JsonObject r) -> num(r, "id")).reversed());
        return ok("OK", "rewardsRedemptions", rows);
    }

    /** The dependent pays the reward's points at once; a denial, or deleting the open request, gives them back. */
    private Reply redeem(Call c) {
        JsonObject b = c.body;
        JsonObject reward = own(store.rewards, nested(b, "rewardId", "reward"), c.uid);
        JsonObject dependent = own(store.dependents, nested(b, "dependentId", "dependent"), c.uid);
        if (reward == null || dependent == null) return notFound();
        int points = b.has("points") ? num(b, "points") : num(reward, "points");
        int id = store.nextId();
        JsonObject redemption = obj("id", id, "userId", c.uid, "rewardId", num(reward, "id"), "dependentId", num(dependent, "id"),
                "points", points, "status", num(b, "status"), "createdAt", now());
        store.redemptions.put(id, redemption);
        store.credit(num(dependent, "id"), -points);
        return ok("Resgate solicitado.", "rewardRedemption", store.redemption(redemption));
    }

    private Reply updateRedemption(Call c) {
        JsonObject redemption = own(store.redemptions, c.id(0), c.uid);
        if (redemption == null) return notFound();
        int status = num(c.body, "status");
        if (status == 2 && num(redemption, "status") != 2) store.credit(num(redemption, "dependentId"), num(redemption, "points"));
        put(redemption, "status", status);
        return ok("Resgate atualizado.", "rewardRedemption", store.redemption(redemption));
    }

    // ---- PECS, feelings, pushes, reports, prescriptions

    private Reply savePecsCard(Call c) {
        JsonObject b = c.body;
        JsonObject card;
        if (c.p.length > 0) {
            card = store.pecsCards.get(c.id(0));
            if (card != null && bool(card, "readonly", false)) return fail(400, "Os cartões padrão não podem ser alterados.");
            if (own(store.pecsCards, c.id(0), c.uid) == null) return notFound();
        } else {
            int position = 1 + (int) store.pecsCards.values().stream().filter(p -> num(p, "userId") == c.uid).count();
            card = obj("id", store.nextId(), "userId", c.uid, "readonly", false, "position", position, "createdAt", now());
        }
        if (blank(str(b, "name"))) return fail(400, "Informe o nome do cartão.");
        for (String key : new String[]{"name", "syllables", "note", "image", "audioNameUrl", "audioSyllablesUrl"}) {
            put(card, key, str(b, key));
        }
        put(card, "pecsCategoryId", num(b, "categoryId"));
        put(card, "pecsActionId", num(b, "actionId"));
        put(card, "active", bool(b, "active", true));
        put(card, "updatedAt", now());
        store.pecsCards.put(num(card, "id"), card);
        return ok("Cartão salvo com sucesso.", "pecsCard", store.pecsCard(card));
    }

    /** With pushSend=1 the parent also gets a notification. */
    private Reply addFeeling(Call c) {
        JsonObject b = c.body;
        JsonObject dependent = own(store.dependents, num(b, "dependentId"), c.uid);
        if (dependent == null) return notFound();
        int id = store.nextId();
        JsonObject feeling = obj("id", id, "userId", c.uid, "dependentId", num(b, "dependentId"), "feelingSlug", str(b, "feelingSlug"),
                "feelingName", str(b, "feelingName"), "routineId", num(b, "routineId"), "routineTaskId", num(b, "routineTaskId"),
                "routineTaskStatus", num(b, "routineTaskStatus"), "taskName", str(b, "taskName"), "taskCategory", str(b, "taskCategory"),
                "createdAt", blank(str(b, "createdAt")) ? now() : str(b, "createdAt"));
        store.feelings.put(id, feeling);
        if (num(b, "pushSend") == 1) {
            store.notify(c.user, "feelingsPushEnabled", str(b, "pushTitle"), str(b, "feelingName"), "TYPE_FEELING_SELECTED", num(dependent, "id"));
        }
        return ok("Sentimento registrado.", "feelings", List.of(store.withDependent(feeling)));
    }

    private Reply push(Call c, String setting, String entityType) {
        JsonObject notification = store.notify(c.user, setting, str(c.body, "title"), str(c.body, "message"), entityType, num(c.body, "dependentId"));
        return ok(notification == null ? "Notificações desativadas." : "Notificação enviada.",
                "notificationCount", store.unreadNotifications(c.uid));
    }

    /** Per day and per task, the last status a routine task got that day counts when it is 1 (done). */
    private Reply tasksDone(Call c) {
        int dependentId = c.qint("dependentId");
        if (own(store.dependents, dependentId, c.uid) == null) return notFound();
        String start = c.q.get("startDate");
        String end = c.q.get("endDate");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject e : store.statusLog) {
            String date = str(e, "date");
            if (num(e, "dependentId") == dependentId && date != null
                    && (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0)) {
                last.put(num(e, "routineTaskId") + "/" + date, e);
            }
        }
        Map<String, Integer> perDay = new TreeMap<>();
        Map<Integer, JsonObject> perTask = new LinkedHashMap<>();
        for (JsonObject e : last.values()) {
            if (num(e, "status") != 1) continue;
            perDay.merge(str(e, "date"), 1, Integer::sum);
            JsonObject task = store.tasks.get(num(e, "taskId"));
            perTask.computeIfAbsent(num(e, "taskId"), id -> obj("taskId", id,
                    "taskName", task == null ? str(e, "taskName") : str(task, "name"),
                    "readonly", bool(e, "readonly", false), "total", 0));
            JsonObject row = perTask.get(num(e, "taskId"));
            put(row, "total", num(row, "total") + 1);
        }
        List<JsonObject> count = new ArrayList<>();
        perDay.forEach((date, tasks) -> count.add(obj("date", date, "tasks", tasks)));
        List<JsonObject> totals = new ArrayList<>(perTask.values());
        totals.sort(Comparator.comparing((JsonObject r) -> num(r, "total")).reversed());
        return ok("OK", "tasksDoneCount", count, "tasksDoneList", totals);
    }

    private Reply savePrescription(Call c) {
        JsonObject b = c.body;
        JsonObject prescription;
        if (c.p.length > 0) {
            prescription = own(store.prescriptions, c.id(0), c.uid);
            if (prescription == null) return notFound();
        } else {
            prescription = obj("id", store.nextId(), "userId", c.uid, "createdAt", now());
        }
        if (own(store.dependents, num(b, "dependentId"), c.uid) == null) return notFound();
        put(prescription, "dependentId", num(b, "dependentId"));
        for (String key : new String[]{"crm", "doctor", "description", "appointmentDate", "file"}) {
            put(prescription, key, str(b, key));
        }
        put(prescription, "updatedAt", now());
        store.prescriptions.put(num(prescription, "id"), prescription);
        return ok("Receita salva com sucesso.", "prescription", store.withDependent(prescription));
    }

    private static int nested(JsonObject b, String idKey, String objectKey) {
        if (num(b, idKey) > 0 || !b.has(objectKey) || !b.get(objectKey).isJsonObject()) return num(b, idKey);
        return num(b.getAsJsonObject(objectKey), "id");
    }

    private static List<JsonObject> sorted(List<JsonObject> routineTasks) {
        routineTasks.sort(Comparator.comparing((JsonObject rt) -> String.valueOf(str(rt, "hour"))));
        return routineTasks;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- HTTP

    private interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request: path ids ({} in the route), query, body (JSON object, JSON list or form fields) and the caller. */
    private static final class Call {
        String[] p;
        Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject user;
        int uid;

        int id(int i) {
            return Integer.parseInt(p[i]);
        }

        int qint(String key) {
            try {
                return Integer.parseInt(q.getOrDefault(key, "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static final class Reply {
        final int http;
        final JsonObject body;

        Reply(int http, int statusCode, String message, JsonObject data) {
            this.http = http;
            this.body = obj("statusCode", statusCode, "message", message, "data", data);
        }
    }

    private void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    private static Reply ok(String message, Object... data) {
        return new Reply(200, 200, message, obj(data));
    }

    private static Reply fail(int statusCode, String message) {
        return new Reply(200, statusCode, message, null);
    }

    private static Reply notFound() {
        return fail(404, "Registro não encontrado.");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, 500, "Erro no servidor: " + e, null);
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        for (Route route : routes) {
            if (!route.method.equals(exchange.getRequestMethod()) || route.segments.length != path.length) continue;
            List<String> ids = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                if (route.segments[i].equals("{}") && path[i].matches("-?\\d+")) ids.add(path[i]);
                else match = route.segments[i].equals(path[i]);
            }
            if (!match) continue;

            Call call = new Call();
            call.p = ids.toArray(new String[0]);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) decode(query, call.q);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                call.body = JsonParser.parseString(text).getAsJsonObject();
            } else if (text.startsWith("[")) {
                call.list = JsonParser.parseString(text).getAsJsonArray();
            } else if (!text.isEmpty()) {
                // form body (new-password); the app also labels it application/json
                Map<String, String> fields = new HashMap<>();
                decode(text, fields);
                fields.forEach((k, v) -> call.body.add(k, new JsonPrimitive(v)));
            }
            call.user = store.authorize(exchange.getRequestHeaders().getFirst("userId"), exchange.getRequestHeaders().getFirst("Authorization"));
            if (call.user == null && !route.open) return new Reply(401, 401, "Não autorizado.", null);
            if (call.user != null) call.uid = num(call.user, "id");
            return route.handler.handle(call);
        }
        return new Reply(404, 404, "Recurso não encontrado.", null);
    }

    private static void decode(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
