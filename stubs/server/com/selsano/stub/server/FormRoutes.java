// Stand-in for the agency server's forms: the open forms sent to the signed-in
// user (all, per booking, per client), a new form from a template, saving answers (which also shows
// and hides the questions their conditions name), submitting a signed form (multipart; the PNGs go to
// the organization's S3 bucket and the form is COMPLETED), and the five searches of the form pickers.
package com.selsano.stub.server;

import static com.selsano.stub.server.Reply.obj;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class FormRoutes {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final Gson GSON = new Gson();

    private FormRoutes() {
    }

    static void register(Routes routes) {
        // The user's open forms, or those of one booking (?bid=)
        routes.get("api/mobile/form", c -> {
            String bid = c.query("bid");
            return Reply.json(c.org.forms.stream()
                    .filter(f -> f.status.equals("OPEN") && f.assignee.equals(c.user.id))
                    .filter(f -> bid == null || bid.equals(f.booking))
                    .map(f -> formJson(c.org, f)).toList());
        });

        // ClientFormsResponse {inProgressForms, formTemplates} for one of the user's clients
        routes.get("api/mobile/form/client/{cid}", c -> {
            Store.Client client = c.readableClient(c.param("cid"));
            return Reply.json(obj(
                    "inProgressForms", c.org.forms.stream()
                            .filter(f -> f.status.equals("OPEN") && f.assignee.equals(c.user.id) && f.client.equals(client.id))
                            .map(f -> formJson(c.org, f)).toList(),
                    "formTemplates", c.org.formTemplates.stream().map(t -> obj("title", t.title, "formNum", t.formNum)).toList()));
        });

        // FormTemplate {title, formNum}: a new form of that template about the client, for this user
        routes.post("api/mobile/form/client/{cid}/create", c -> {
            Store.Client client = c.readableClient(c.param("cid"));
            Store.FormTemplate template = template(c.org, c.required("formNum"));
            Store.Form form = new Store.Form();
            form.id = "form-" + UUID.randomUUID();
            form.template = template.formNum;
            form.client = client.id;
            form.assignee = c.user.id;
            form.date = Instant.now();
            c.org.forms.add(form);
            return Reply.json(formJson(c.org, form));
        });

        // UpdateFormQuestions {questions: [{id, value, optionId?, placeId?}], userDefinedPrefillConfiguration,
        // firstTimeFormOpenedDate, firstTimeQuestionAnsweredDate}
        routes.post("api/mobile/form/{formId}/question", c -> {
            Store.Form form = openForm(c);
            JsonObject body = c.json();
            for (JsonElement e : body.getAsJsonArray("questions")) answer(c.org, form, e.getAsJsonObject());
            if (body.has("userDefinedPrefillConfiguration")) form.prefillConfiguration = body.get("userDefinedPrefillConfiguration").getAsString();
            if (form.firstOpened == null) form.firstOpened = date(body, "firstTimeFormOpenedDate");
            if (form.firstAnswered == null) form.firstAnswered = date(body, "firstTimeQuestionAnsweredDate");
            applyConditions(sections(c.org, form));
            return Reply.none();
        });

        // Multipart; repeated "signatures" file parts (filename = signatureId, a PNG), signatureName,
        // signatureDate and coords (JSON objects by signatureId), platform, platformVersion, deviceId
        routes.post("api/mobile/form/{formId}/submit", c -> {
            Store.Form form = openForm(c);
            List<Call.Part> parts = c.multipart();
            if (sections(c.org, form).stream().flatMap(s -> s.allQuestions().stream())
                    .anyMatch(q -> q.required && !q.hidden && !q.type.equals("INSTRUCTION") && !answered(q))) {
                throw Reply.refuse(400, "Required questions are not answered");
            }
            JsonObject names = jsonPart(parts, "signatureName");
            JsonObject dates = jsonPart(parts, "signatureDate");
            JsonObject coords = jsonPart(parts, "coords");
            List<Store.FormSigned> signed = new ArrayList<>();
            for (Store.FormSignatureSpec spec : template(c.org, form.template).signatures) {
                Call.Part image = parts.stream().filter(p -> "signatures".equals(p.name()) && spec.id.equals(p.fileName()))
                        .findFirst().orElseThrow(() -> Reply.refuse(400, "Signature " + spec.id + " is missing"));
                if (!startsWith(image.bytes(), PNG_SIGNATURE)) throw Reply.refuse(400, "Signature " + spec.id + " is not a PNG image");
                String name = string(names, spec.id);
                if (name == null || name.isBlank()) throw Reply.refuse(400, "Signature " + spec.id + " has no signer name");
                Store.FormSigned s = new Store.FormSigned();
                s.signatureId = spec.id;
                s.signerName = name.trim();
                s.signedDate = string(dates, spec.id);
                s.coords = string(coords, spec.id);
                s.key = "forms/" + form.id + "/signatures/" + spec.id + ".png";
                S3Routes.put(c.org, s.key, "image/png", image.bytes());
                signed.add(s);
            }
            form.signed = signed;
            form.platform = text(parts, "platform");
            form.platformVersion = text(parts, "platformVersion");
            form.deviceId = text(parts, "deviceId");
            form.submittedAt = Instant.now();
            form.status = "COMPLETED";
            return Reply.none();
        });

        // [{placeId, description}] whose description holds the text
        routes.post("api/mobile/utils/address/search", c -> {
            String text = searchText(c);
            return Reply.json(c.org.addresses.stream().filter(a -> holds(a.description, text))
                    .map(a -> obj("placeId", a.placeId, "description", a.description)).toList());
        });

        // [{code, description, diagnosis?}]: codes starting with the text or described by it; a code
        // found only through its more precise codes comes with those alone
        routes.post("api/mobile/utils/icd10/search", c -> {
            String text = searchText(c);
            List<Object> found = new ArrayList<>();
            for (Store.Icd10 code : c.org.icd10Codes) {
                List<Store.Icd10> sub = code.diagnosis == null ? List.of() : code.diagnosis;
                if (icd10Matches(code, text)) found.add(icd10Json(code, sub));
                else if (sub.stream().anyMatch(d -> icd10Matches(d, text))) {
                    found.add(icd10Json(code, sub.stream().filter(d -> icd10Matches(d, text)).toList()));
                }
            }
            return Reply.json(found);
        });

        // PersonSearchForm {geoId, searchText}: [{_id, name, number}] of the agency's caregivers in that geo
        routes.post("api/mobile/utils/caregiver/search", c -> {
            String geoId = c.required("geoId");
            String text = searchText(c);
            return Reply.json(c.org.staff.stream().filter(s -> s.geoId.equals(geoId) && (holds(s.name, text) || s.number.startsWith(text)))
                    .map(s -> obj("_id", s.id, "name", s.name, "number", s.number)).toList());
        });

        // [{category, tasks: [{_id, category, header}]}] of the catalogue tasks whose header or category holds the text
        routes.post("api/mobile/utils/task/search", c -> {
            String text = searchText(c);
            Map<String, List<Object>> byCategory = new java.util.LinkedHashMap<>();
            c.org.taskCatalog.stream().filter(t -> holds(t.header, text) || holds(t.category, text)).forEach(t ->
                    byCategory.computeIfAbsent(t.category, k -> new ArrayList<>()).add(obj("_id", t.id, "category", t.category, "header", t.header)));
            return Reply.json(byCategory.entrySet().stream().map(e -> obj("category", e.getKey(), "tasks", e.getValue())).toList());
        });

        // [{drugName, drugOptions: [{route, strength, activeIngredient}]}] of the drugs whose name or ingredient holds the text
        routes.post("api/mobile/utils/drugs/search", c -> {
            String text = searchText(c);
            return Reply.json(c.org.drugs.stream()
                    .filter(d -> holds(d.drugName, text) || d.drugOptions.stream().anyMatch(o -> holds(o.activeIngredient, text)))
                    .map(d -> obj("drugName", d.drugName, "drugOptions", d.drugOptions.stream()
                            .map(o -> obj("route", o.route, "strength", o.strength, "activeIngredient", o.activeIngredient)).toList()))
                    .toList());
        });
    }

    private static Store.FormTemplate template(Store.Org org, String formNum) {
        return org.formTemplates.stream().filter(t -> t.formNum.equals(formNum)).findFirst()
                .orElseThrow(() -> Reply.refuse(404, "No form template " + formNum));
    }

    /** The form of the path, refused unless it is the user's and still open. */
    private static Store.Form openForm(Call c) {
        Store.Form form = c.org.forms.stream().filter(f -> f.id.equals(c.param("formId"))).findFirst()
                .orElseThrow(() -> Reply.refuse(404, "No such form"));
        if (!form.assignee.equals(c.user.id)) throw Reply.refuse(403, "Not this user's form");
        if (!form.status.equals("OPEN")) throw Reply.refuse(409, "The form was submitted already");
        return form;
    }

    /**
     * A form's own copy of its template's sections, made on first use: option ids in its conditions, the seed's
     * answers given, and the questions its conditions name shown or hidden.
     */
    static List<Store.FormSection> sections(Store.Org org, Store.Form form) {
        if (form.sections != null) return form.sections;
        Store.FormTemplate template = template(org, form.template);
        form.sections = GSON.fromJson(GSON.toJson(template.sections), new TypeToken<List<Store.FormSection>>() { }.getType());
        if (form.date == null) form.date = Store.at(form.day, form.time);
        if (form.geoId == null) form.geoId = org.formGeoId;
        for (Store.FormSection s : form.sections) {
            for (Store.FormQuestion q : s.allQuestions()) {
                q.conditions.forEach(k -> { if (k.conditionalValue != null && !q.options.isEmpty()) k.conditionalValue = q.id + "-" + k.conditionalValue; });
                String seeded = form.answers.get(q.id);
                if (seeded == null) continue;
                if (q.options.isEmpty()) q.value = seeded;
                else q.selected.add(q.id + "-" + seeded);
                form.firstOpened = form.firstAnswered = form.date;
            }
        }
        applyConditions(form.sections);
        return form.sections;
    }

    /** One QuestionAnswer of UpdateFormQuestions; ids, options and numbers are checked, an address takes the place's description. */
    private static void answer(Store.Org org, Store.Form form, JsonObject a) {
        String id = a.get("id").getAsString();
        Store.FormQuestion q = sections(org, form).stream().flatMap(s -> s.allQuestions().stream())
                .filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> Reply.refuse(400, "No question " + id + " on this form"));
        String value = string(a, "value");
        switch (q.type) {
            case "CHECKBOX", "RADIO" -> {
                List<String> chosen = new ArrayList<>();
                if (a.has("optionId")) a.getAsJsonArray("optionId").forEach(o -> chosen.add(o.getAsString()));
                if (!q.optionIds().containsAll(chosen)) throw Reply.refuse(400, "Not an option of question " + id);
                if (q.type.equals("RADIO") && chosen.size() > 1) throw Reply.refuse(400, "Question " + id + " takes one option");
                q.selected = new java.util.LinkedHashSet<>(chosen);
            }
            case "ADDRESS" -> {
                String placeId = string(a, "placeId");
                Store.Place place = org.addresses.stream().filter(p -> p.placeId.equals(placeId)).findFirst()
                        .orElseThrow(() -> Reply.refuse(400, "No place " + placeId));
                q.placeId = place.placeId;
                q.value = place.description;
            }
            case "NUMBER" -> {
                if (value != null && !value.isBlank() && !value.trim().matches("-?\\d+(\\.\\d+)?")) {
                    throw Reply.refuse(400, "Question " + id + " takes a number");
                }
                q.value = value;
            }
            case "INSTRUCTION" -> throw Reply.refuse(400, "Question " + id + " takes no answer");
            default -> q.value = value;
        }
    }

    /** Each condition of each question, in order, shows the questions it names when met and hides them when not. */
    private static void applyConditions(List<Store.FormSection> sections) {
        List<Store.FormQuestion> all = sections.stream().flatMap(s -> s.allQuestions().stream()).toList();
        for (Store.FormQuestion q : all) {
            for (Store.Condition k : q.conditions) {
                boolean met = met(q, k);
                all.stream().filter(t -> k.questionIdsToShow.contains(t.id)).forEach(t -> t.hidden = !met);
            }
        }
    }

    /** The app's rules (interactor/conditionals) for the operations forms use; any other operation is not met. */
    private static boolean met(Store.FormQuestion q, Store.Condition k) {
        String op = k.operation;
        if (!q.options.isEmpty()) {
            return switch (op) {
                case "CONTAINS", "EQUAL" -> q.selected.contains(k.conditionalValue);
                case "DOES_NOT_CONTAIN", "DOES_NOT_EQUAL" -> !q.selected.contains(k.conditionalValue);
                case "EXIST", "IS_NOT_EMPTY" -> !q.selected.isEmpty();
                case "DOES_NOT_EXIST", "IS_EMPTY" -> q.selected.isEmpty();
                default -> false;
            };
        }
        String value = q.value == null ? "" : q.value;
        if (op.equals("EXIST")) return !value.isEmpty();
        if (op.equals("DOES_NOT_EXIST")) return value.isEmpty();
        if (k.conditionalValue == null) return false;
        if (q.type.equals("NUMBER")) {
            try {
                int answer = Integer.parseInt(value);
                int limit = Integer.parseInt(k.conditionalValue);
                return switch (op) {
                    case "EQUAL" -> answer == limit;
                    case "DOES_NOT_EQUAL" -> answer != limit;
                    case "LESS_THAN" -> answer < limit;
                    case "LESS_THAN_OR_EQUAL" -> answer <= limit;
                    case "GREATER_THAN" -> answer > limit;
                    case "GREATER_THAN_OR_EQUAL" -> answer >= limit;
                    default -> false;
                };
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (!q.type.equals("TEXT")) return false;
        return switch (op) {
            case "EQUAL", "IS" -> value.equals(k.conditionalValue);
            case "DOES_NOT_EQUAL", "IS_NOT" -> !value.equals(k.conditionalValue);
            case "CONTAINS" -> value.contains(k.conditionalValue);
            case "DOES_NOT_CONTAIN" -> !value.contains(k.conditionalValue);
            case "STARTS_WITH" -> value.toLowerCase(Locale.ROOT).startsWith(k.conditionalValue.toLowerCase(Locale.ROOT));
            default -> false;
        };
    }

    /** As the app counts a question complete (Question.isComplete). */
    private static boolean answered(Store.FormQuestion q) {
        return switch (q.type) {
            case "TEXT", "NUMBER" -> q.value != null && !q.value.isBlank();
            case "CHECKBOX", "RADIO" -> !q.selected.isEmpty();
            case "MED_LIST", "ICD10_LIST", "CLIENT_TASK", "OBJECT" -> q.value != null && !q.value.equals("[]");
            default -> q.value != null;
        };
    }

    /** The JSON of a form, as the app reads it. */
    static Map<String, Object> formJson(Store.Org org, Store.Form f) {
        List<Store.FormSection> sections = sections(org, f);
        Store.Client client = org.client(f.client);
        List<Object> sectionJson = new ArrayList<>();
        int[] total = new int[4];
        for (Store.FormSection s : sections) {
            int[] counts = counts(s.allQuestions());
            for (int i = 0; i < 4; i++) total[i] += counts[i];
            Map<String, Object> json = obj(
                    "questions", s.questions.stream().map(FormRoutes::questionJson).toList(),
                    "categories", s.categories.stream().map(k -> obj("questions", k.questions.stream().map(FormRoutes::questionJson).toList(),
                            "title", k.title, "description", k.description)).toList(),
                    "title", s.title, "description", s.description);
            putCounts(json, counts);
            json.put("indicateRequiredQuestions", true);
            sectionJson.add(json);
        }
        Store.FormTemplate template = template(org, f.template);
        Map<String, Object> json = obj(
                "formId", f.id,
                "title", template.title,
                "displayName", client.fullName(),
                "formDate", Store.wireDate(f.date),
                "geoId", f.geoId,
                "modelNum", Long.parseLong(client.number),
                "bid", f.booking,
                "prefillConfiguration", f.prefillConfiguration);
        putCounts(json, total);
        json.put("sections", sectionJson);
        json.put("signatures", template.signatures.stream().map(s -> obj("signatureId", s.id, "signatureInstruction", s.instruction)).toList());
        if (f.firstOpened != null) json.put("firstTimeFormOpenedDate", Store.wireDate(f.firstOpened));
        if (f.firstAnswered != null) json.put("firstTimeQuestionAnsweredDate", Store.wireDate(f.firstAnswered));
        return json;
    }

    /** completed, incomplete, completed required, incomplete required; shown questions only, instructions left out. */
    private static int[] counts(List<Store.FormQuestion> questions) {
        int[] counts = new int[4];
        for (Store.FormQuestion q : questions) {
            if (q.hidden || q.type.equals("INSTRUCTION")) continue;
            int i = answered(q) ? 0 : 1;
            counts[i]++;
            if (q.required) counts[i + 2]++;
        }
        return counts;
    }

    private static void putCounts(Map<String, Object> json, int[] counts) {
        json.put("completedQuestions", counts[0]);
        json.put("incompleteQuestions", counts[1]);
        json.put("completedRequiredQuestions", counts[2]);
        json.put("incompleteRequiredQuestions", counts[3]);
    }

    private static Map<String, Object> questionJson(Store.FormQuestion q) {
        List<String> ids = q.optionIds();
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            options.add(obj("optionId", ids.get(i), "optionText", q.options.get(i), "isSelected", q.selected.contains(ids.get(i))));
        }
        return obj(
                "_id", q.id,
                "questionValue", q.value,
                "questionText", q.text,
                "required", q.required,
                "hidden", q.hidden,
                "questionType", q.type,
                "questionOptions", options,
                "placeId", q.placeId,
                "conditions", q.conditions.stream().map(k -> obj("conditionalValue", k.conditionalValue,
                        "operation", k.operation, "questionIdsToShow", k.questionIdsToShow)).toList());
    }

    private static Map<String, Object> icd10Json(Store.Icd10 code, List<Store.Icd10> sub) {
        return obj("code", code.code, "description", code.description,
                "diagnosis", sub.isEmpty() ? null : sub.stream().map(d -> obj("code", d.code, "description", d.description)).toList());
    }

    private static boolean icd10Matches(Store.Icd10 code, String text) {
        return code.code.toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT)) || holds(code.description, text);
    }

    /** SearchForm's searchText, trimmed; refused with 400 when blank. */
    private static String searchText(Call c) {
        return c.required("searchText").trim();
    }

    private static boolean holds(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    private static Instant date(JsonObject body, String key) {
        String text = string(body, key);
        return text == null ? null : Store.parseDate(text, key);
    }

    /** A string member; null when absent or JSON null. */
    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static String text(List<Call.Part> parts, String name) {
        return parts.stream().filter(p -> name.equals(p.name()) && p.fileName() == null).findFirst()
                .map(Call.Part::text).orElseThrow(() -> Reply.refuse(400, "Missing " + name));
    }

    /** A text part holding a JSON object by signatureId; blank (a form without signatures) is an empty one. */
    private static JsonObject jsonPart(List<Call.Part> parts, String name) {
        String text = text(parts, name);
        if (text.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Reply.Refusal r) throw r;
            throw Reply.refuse(400, name + " is not a JSON object");
        }
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) if (data[i] != prefix[i]) return false;
        return true;
    }
}
