// Stand-in for the agency server's booking tasks (and the family side): the caregiver's task lists,
// completing a task, saving and submitting a report, and the
// tasks of a booking as the client's family sees them. TasksApi's paths start at /api/, so their
// organization is the one of the token.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TaskRoutes {

    private static final DateTimeFormatter DUE = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private TaskRoutes() {
    }

    static void register(Routes routes) {
        // Every task of the caregiver's bookings (the app's offline copy)
        routes.get("api/mobile/caregiver/tasks", c -> {
            List<Object> tasks = new ArrayList<>();
            for (Store.Booking b : c.org.bookingsOf(c.caregiver())) b.tasks.forEach(t -> tasks.add(bookingTask(b, t)));
            return Reply.json(tasks);
        });

        // The tasks of one booking
        routes.get("api/mobile/caregiver/tasks/for/booking/{bid}", c -> {
            Store.Booking b = BookingRoutes.caregiverBooking(c, c.param("bid"));
            return Reply.json(b.tasks.stream().map(t -> bookingTask(b, t)).toList());
        });

        // SubmitTaskRequest completes a task (or answers it again)
        routes.post("api/mobile/caregiver/tasks/{id}/submit", c -> {
            Store.Task task = caregiverTask(c, c.param("id"));
            if (task.isReport()) throw Reply.refuse(400, "A report is submitted through tasks/report/{id}/submit");
            JsonObject body = body(c, task);
            JsonElement value = member(body, "completedValue", "value");
            if (value == null || value.isJsonNull()) throw Reply.refuse(400, "Missing completedValue");
            String unitId = string(member(body, "completedUnitId", "unitId"));
            checkAnswer(task.questionType, task.optionIds(), task.units, task.allowNAValue, value, unitId, task.header);
            Double duration = number(member(body, "completedDuration", "duration"));
            Instant time = completedTime(body);
            List<Double> coords = coordinates(member(body, "gpsCoords", "location"));
            task.completedValue = value;
            task.completedUnitId = isNotApplicable(value) ? null : unitId;
            task.completedNotes = string(body.get("completedNotes"));
            task.completedDuration = duration;
            complete(c, task, time, coords);
            return Reply.ok();
        });

        // TaskReportRequest {id, subtaskId, completedValue, completedUnitId?, completedDuration?}
        // saves one answer; an empty answer ("" or []) clears it
        routes.post("api/mobile/caregiver/tasks/report/{id}/update", c -> {
            Store.Task task = reportTask(c);
            JsonObject body = body(c, task);
            String questionId = string(member(body, "subtaskId", "questionId"));
            Store.SubTask question = task.subTasks.stream().filter(q -> q.id.equals(questionId)).findFirst()
                    .orElseThrow(() -> Reply.refuse(404, "No question " + questionId + " in this report"));
            JsonElement value = member(body, "completedValue", "value");
            String unitId = string(member(body, "completedUnitId", "unitId"));
            Double duration = number(member(body, "completedDuration", "duration"));
            if (isEmptyAnswer(value)) {
                question.completedValue = null;
                question.completedUnitId = null;
            } else {
                checkAnswer(question.questionType, question.optionIds(), question.units, question.allowNAValue, value,
                        unitId, question.header);
                question.completedValue = value;
                question.completedUnitId = isNotApplicable(value) ? null : unitId;
            }
            question.completedDuration = duration == null ? null : duration.intValue();
            return Reply.ok();
        });

        // TaskReportRequest {id, completedTime, gpsCoords [lat, lng], isSubmit: true} submits a report
        routes.post("api/mobile/caregiver/tasks/report/{id}/submit", c -> {
            Store.Task task = reportTask(c);
            JsonObject body = body(c, task);
            Double duration = number(member(body, "completedDuration", "duration"));
            Instant time = completedTime(body);
            List<Double> coords = coordinates(member(body, "gpsCoords", "location"));
            task.completedValue = new JsonPrimitive("completed");
            task.completedDuration = duration;
            complete(c, task, time, coords);
            return Reply.ok();
        });

        // Form bid; the tasks of a booking of a client the family user is connected to, as
        // {internal?, cth, th, nTaskTime?{tt}, t, topt, opt, marked?}; 403 without that connection
        routes.post("api/clientBookingTasks/tasks/booking/all/v2", c -> {
            Store.User family = c.family();
            Store.Booking b = c.org.booking(c.form().getOrDefault("bid", ""));
            if (b == null) throw Reply.refuse(404, "No such booking");
            if (!family.clients.contains(b.client)) throw Reply.refuse(403, "No consent for this client's updates");
            return Reply.json(b.tasks.stream().map(t -> clientTask(b, t)).toList());
        });
    }

    /** The JSON body, refused with 400 when its id (or taskID) names another task than the path. */
    private static JsonObject body(Call c, Store.Task task) {
        JsonObject body = c.json();
        String id = string(member(body, "id", "taskID"));
        if (id != null && !id.equals(task.id)) throw Reply.refuse(400, "The body is for task " + id);
        return body;
    }

    /** The time the caregiver gave (completedTime); null when the app hid the time picker. */
    private static Instant completedTime(JsonObject body) {
        String time = string(body.get("completedTime"));
        return time == null ? null : Store.parseDate(time, "completedTime");
    }

    /** Marks a task done (gpsCoords are [lat, lng]) and reports it in the feed. */
    private static void complete(Call c, Store.Task task, Instant time, List<Double> coords) {
        task.completedTime = time;
        task.markedTime = Instant.now();
        task.gpsCoords = coords;
        task.done = true;
        Feed.taskUpdate(c.org, c.org.bookingOf(task), c.user, task);
    }

    private static Store.Task caregiverTask(Call c, String id) {
        Store.User caregiver = c.caregiver();
        Store.Task task = c.org.task(id);
        if (task == null || !c.org.bookingOf(task).caregiver.equals(caregiver.caregiverId)) {
            throw Reply.refuse(404, "No such task");
        }
        return task;
    }

    private static Store.Task reportTask(Call c) {
        Store.Task task = caregiverTask(c, c.param("id"));
        if (!task.isReport()) throw Reply.refuse(400, "Not a report task");
        return task;
    }

    /** Refuses with 400 an answer the question cannot take: an unknown option, a number out of its unit's range. */
    static void checkAnswer(String questionType, List<String> optionIds, List<Store.Unit> units, boolean allowNA,
                            JsonElement value, String unitId, String question) {
        if (questionType == null) return;
        switch (questionType) {
            case "CHECKBOX" -> {
                if (!value.isJsonArray()) throw Reply.refuse(400, question + ": the answer is a list of option ids");
                for (JsonElement option : value.getAsJsonArray()) {
                    if (!option.isJsonPrimitive() || !optionIds.contains(option.getAsString())) {
                        throw Reply.refuse(400, question + ": no option " + option);
                    }
                }
            }
            case "RADIO" -> {
                if (!value.isJsonPrimitive() || !optionIds.contains(value.getAsString())) {
                    throw Reply.refuse(400, question + ": no option " + value);
                }
            }
            case "TEXT" -> {
                if (!value.isJsonPrimitive()) throw Reply.refuse(400, question + ": the answer is a text");
            }
            case "NUMBER" -> {
                if (isNotApplicable(value)) {
                    if (!allowNA) throw Reply.refuse(400, question + ": N/A is not allowed");
                    return;
                }
                double number;
                try {
                    number = Double.parseDouble(value.getAsString().trim());
                } catch (RuntimeException e) {
                    throw Reply.refuse(400, question + ": " + value + " is not a number");
                }
                Store.Unit unit = unitId == null ? (units.isEmpty() ? null : units.get(0))
                        : units.stream().filter(u -> unitId.equals(u.id)).findFirst()
                        .orElseThrow(() -> Reply.refuse(400, question + ": no unit " + unitId));
                if (unit != null && ((unit.minimum != null && number < unit.minimum) || (unit.maximum != null && number > unit.maximum))) {
                    throw Reply.refuse(400, question + ": " + value.getAsString() + " is out of " + unit.minimum + "-" + unit.maximum);
                }
            }
            default -> throw Reply.refuse(400, question + ": unknown question type " + questionType);
        }
    }

    /** The answer of a task the seed marks done. */
    static JsonElement seedAnswer(String questionType, List<String> optionIds, List<Store.Unit> units) {
        if (questionType == null) return new JsonPrimitive("completed");
        return switch (questionType) {
            case "CHECKBOX" -> {
                JsonArray ids = new JsonArray();
                optionIds.forEach(ids::add);
                yield ids;
            }
            case "RADIO" -> new JsonPrimitive(optionIds.get(0));
            case "NUMBER" -> {
                Store.Unit unit = units.isEmpty() ? null : units.get(0);
                yield new JsonPrimitive(unit == null || unit.minimum == null ? "1" : String.valueOf(unit.minimum.intValue()));
            }
            default -> new JsonPrimitive("Done");
        };
    }

    /** BookingTask, as the app's generated BookingTaskJsonAdapter reads it. */
    static Map<String, Object> bookingTask(Store.Booking b, Store.Task t) {
        return obj(
                "bid", b.id,
                "subTasks", t.subTasks.stream().map(q -> subTask(t, q)).toList(),
                "id", t.id,
                "category", t.category == null ? "" : t.category,
                "header", t.header,
                "customerHeader", t.customerHeader,
                "placeholder", t.placeholder,
                "taskType", t.taskType,
                "questionType", t.questionType,
                "options", t.options == null ? null : options(t.optionIds(), t.options),
                "units", t.units,
                "taskTime", t.time == null ? null : DUE.format(LocalTime.parse(t.time)),
                "allowNAValue", t.allowNAValue,
                "showDuration", t.showDuration,
                "completedDuration", t.completedDuration,
                "completedNotes", t.completedNotes,
                "hideOverrideTime", t.hideOverrideTime,
                "completedTime", t.done ? Store.wireDate(t.completedTime != null ? t.completedTime : t.markedTime) : null,
                "completedValue", t.completedValue,
                "instructions", t.instructions);
    }

    /** BookingSubTask: a report question with its saved answer and its conditions. */
    private static Map<String, Object> subTask(Store.Task t, Store.SubTask q) {
        return obj(
                "id", q.id,
                "category", t.category == null ? "" : t.category,
                "header", q.header,
                "customerHeader", q.header,
                "placeholder", q.placeholder,
                "taskType", "TASK",
                "questionType", q.questionType,
                "options", options(q.optionIds(), q.options),
                "units", q.units,
                "allowNAValue", q.allowNAValue,
                "completedDuration", q.completedDuration,
                "completedValue", q.completedValue,
                "completedUnitId", q.completedUnitId,
                "conditions", q.conditions);
    }

    private static List<Object> options(List<String> ids, List<String> texts) {
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) options.add(obj("id", ids.get(i), "order", i + 1, "value", texts.get(i)));
        return options;
    }

    /** The family's view of a task; report questions are its opt entries. */
    private static Map<String, Object> clientTask(Store.Booking b, Store.Task t) {
        List<Object> opt = new ArrayList<>();
        if (t.isReport()) {
            for (Store.SubTask q : t.subTasks) {
                opt.add(obj("header", q.header, "t", lower(q.questionType), "marked", q.completedValue == null ? null : obj(
                        "addedToFeed", t.done,
                        "markedValue", markedValue(q.questionType, q.optionIds(), q.options, q.units, q.completedValue, q.completedUnitId))));
            }
        } else if (t.options != null) {
            List<String> chosen = chosenOptions(t);
            for (String text : t.options) {
                opt.add(obj("t", text, "marked", chosen.contains(text) ? obj("addedToFeed", true, "markedValue", text) : null));
            }
        }
        return obj(
                "internal", t.internal ? Boolean.TRUE : null,
                "tid", t.id,
                "cth", t.customerHeader,
                "th", t.header,
                "nTaskTime", t.time == null ? null : obj("tt", Store.wireDate(dueAt(b, t))),
                "t", t.isReport() ? "Report" : "Task",
                "topt", lower(t.questionType),
                "opt", opt,
                "marked", !t.done ? null : obj(
                        "addedToFeed", true,
                        "cgOverrideTime", Store.wireDate(t.completedTime),
                        "completedTime", Store.wireDate(t.markedTime),
                        "markedValue", markedValue(t)));
    }

    /** The task as the timeline, the caregiver chart and the completed-task screen read it (cdata.selectedTask). */
    static Map<String, Object> selectedTask(Store.Task t) {
        List<Object> opt = new ArrayList<>();
        if (t.isReport()) {
            for (Store.SubTask q : t.subTasks) {
                if (q.completedValue == null) continue;
                String value = markedValue(q.questionType, q.optionIds(), q.options, q.units, q.completedValue, q.completedUnitId);
                List<Object> answers = new ArrayList<>();
                if ("TEXT".equals(q.questionType)) {
                    answers.add(obj("t", "text", "ctrlValue", value));
                } else if ("NUMBER".equals(q.questionType)) {
                    answers.add(obj("b", true, "t", value));
                } else {
                    List<String> chosen = chosen(q.completedValue);
                    List<String> ids = q.optionIds();
                    for (int i = 0; i < ids.size(); i++) answers.add(obj("b", chosen.contains(ids.get(i)), "t", q.options.get(i)));
                }
                opt.add(obj("header", q.header, "t", lower(q.questionType),
                        "marked", obj("addedToFeed", true, "markedValue", value), "opt", answers));
            }
        } else if (t.options != null) {
            List<String> chosen = chosenOptions(t);
            for (String text : t.options) opt.add(obj("b", chosen.contains(text), "t", text));
        }
        return obj(
                "tid", t.id,
                "th", t.header,
                "cth", t.customerHeader,
                "t", t.isReport() ? "Report" : "Task",
                "topt", lower(t.questionType),
                "opt", opt,
                "ctrlValue", markedValue(t));
    }

    /** The answer in words: option texts joined by commas, a number with its unit, or the text. */
    static String markedValue(Store.Task t) {
        if (t.isReport()) return "completed";
        return markedValue(t.questionType, t.optionIds(), t.options, t.units, t.completedValue, t.completedUnitId);
    }

    static String markedValue(String questionType, List<String> optionIds, List<String> texts, List<Store.Unit> units,
                              JsonElement value, String unitId) {
        if (value == null) return null;
        if ("CHECKBOX".equals(questionType) || "RADIO".equals(questionType)) {
            List<String> chosen = chosen(value);
            List<String> words = new ArrayList<>();
            for (int i = 0; i < optionIds.size(); i++) if (chosen.contains(optionIds.get(i))) words.add(texts.get(i));
            return String.join(",", words);
        }
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        if ("NUMBER".equals(questionType) && !isNotApplicable(value)) {
            Store.Unit unit = units.stream().filter(u -> u.id.equals(unitId)).findFirst().orElse(null);
            if (unit != null && unit.unit != null && !unit.unit.isBlank()) return text + " " + unit.unit;
        }
        return text;
    }

    /** The texts of the options a task's answer chose. */
    static List<String> chosenOptions(Store.Task t) {
        List<String> chosen = chosen(t.completedValue);
        List<String> ids = t.optionIds();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) if (chosen.contains(ids.get(i))) texts.add(t.options.get(i));
        return texts;
    }

    private static List<String> chosen(JsonElement value) {
        List<String> ids = new ArrayList<>();
        if (value == null || value.isJsonNull()) return ids;
        if (value.isJsonArray()) value.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        else if (value.isJsonPrimitive()) ids.add(value.getAsString());
        return ids;
    }

    private static Instant dueAt(Store.Booking b, Store.Task t) {
        return b.startTime.atZone(ZoneId.systemDefault()).toLocalDate().atTime(LocalTime.parse(t.time))
                .atZone(ZoneId.systemDefault()).toInstant();
    }

    private static String lower(String questionType) {
        return questionType == null ? null : questionType.toLowerCase(Locale.ROOT);
    }

    private static boolean isNotApplicable(JsonElement value) {
        return value != null && value.isJsonPrimitive() && "N/A".equals(value.getAsString());
    }

    private static boolean isEmptyAnswer(JsonElement value) {
        return value == null || value.isJsonNull()
                || (value.isJsonArray() && value.getAsJsonArray().isEmpty())
                || (value.isJsonPrimitive() && value.getAsString().isEmpty());
    }

    /** A body member under its declared key or the name the app's call site uses. */
    static JsonElement member(JsonObject body, String key, String alias) {
        JsonElement value = body.get(key);
        return value != null ? value : body.get(alias);
    }

    /** A text member; null when absent, 400 when it is not a text. */
    static String string(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        if (!value.isJsonPrimitive()) throw Reply.refuse(400, value + " is not a text");
        return value.getAsString();
    }

    private static Double number(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        try {
            return value.getAsDouble();
        } catch (RuntimeException e) {
            throw Reply.refuse(400, value + " is not a number");
        }
    }

    /** A pair of coordinates as sent; null when absent, 400 when not two numbers. */
    static List<Double> coordinates(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        if (!value.isJsonArray() || value.getAsJsonArray().size() != 2) throw Reply.refuse(400, "Coordinates are two numbers");
        try {
            JsonArray pair = value.getAsJsonArray();
            return List.of(pair.get(0).getAsDouble(), pair.get(1).getAsDouble());
        } catch (RuntimeException e) {
            throw Reply.refuse(400, "Coordinates are two numbers");
        }
    }
}
