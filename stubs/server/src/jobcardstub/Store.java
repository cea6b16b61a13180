// Part of a stand-in backend written for tests, since the app's real backend can't be had.
// Start it from the project's root: `mvn -q test -Dtest=StartApp` runs it with the app, and
// java -cp <gson jar>:<compiled stubs/server/src> jobcardstub.StubServer <port> runs it alone.
package jobcardstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub's data, held in memory and seeded from data.json. Public fields are there for tests;
 * lock on this object when changing them while the server runs.
 */
public final class Store {

    public static final DateTimeFormatter CREATED_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The app sends the delivery estimate as its picked date and 24-hour time. */
    public static final DateTimeFormatter DELIVERY = DateTimeFormatter.ofPattern("MM/dd/yyyy H:mm[:ss]");
    private static final DateTimeFormatter DELIVERY_OUT = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** The GetLoginResponse.LoginResponse key the app reads its session token from. */
    static final String TOKEN_KEY = "SessionToken";
    private static final String[] SR_KEYS = {"AccountId", "Build", "ContactFirstName", "ContactId", "ContactLastName",
            "CurrentMileage", "PrimaryOrganizationId", "SellingDealer", "SerialNumber", "TMIParentProductLineName", "address",
            "cust_compt_des", "AssetId", "CustomerComplaintCode", "JLRColor", "contact_no", "createdby", "modelcategory",
            "product_line", "register_no", "sr_request_number", "SRType", "siebel_row_id", "source", "status"};
    /** SR_data key and the vehicle key that gives its default. */
    private static final String[][] FROM_VEHICLE = {{"AccountId", "OwnerAccountId"}, {"Build", "Build"},
            {"ContactFirstName", "PrimaryContactFirstName"}, {"ContactId", "PrimaryContactId"},
            {"ContactLastName", "PrimaryContactLastName"}, {"SellingDealer", "SellingDealer"}, {"SerialNumber", "SerialNumber"},
            {"TMIParentProductLineName", "TMIParentProductLineName"}, {"address", "PersonalStreetAddress"}, {"AssetId", "AssetId"},
            {"JLRColor", "JLRColor"}, {"contact_no", "PrimaryContactPhoneNo"}, {"modelcategory", "TMIProductLineLevel1"},
            {"product_line", "PrimaryProductLine"}, {"register_no", "VehicleLicenseNumber"}};
    static final String NO_ACCOUNT = "No Match Row Id";

    public volatile String appVersion;
    public final int pageSize;
    public final int financialYearStartMonth;
    public final List<JsonObject> dealers = new ArrayList<>();
    /** Each user: password, mpin, deviceToken and the login profile. */
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> vehicles = new ArrayList<>();
    public final List<JsonObject> states = new ArrayList<>();
    public final JsonObject serviceHistory;
    public final List<JsonObject> sources;
    public final List<JsonObject> srTypes;
    public final List<JsonObject> complaintCodes;
    public final List<JsonObject> serviceAt;
    public final List<ServiceRequest> serviceRequests = new ArrayList<>();
    public final List<JobCard> jobCards = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** Live session tokens and the login name each belongs to. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Pending OTP verifications by lower-cased login name. */
    public final Map<String, Verification> verifications = new HashMap<>();
    /** The last OTP texted to each mobile number, as the phone would show it. */
    public final Map<String, String> texts = new ConcurrentHashMap<>();
    /** Served files (images, PDFs) by URL path. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    private int sequence = 7000;
    private int nextJobCardNo;

    public static final class ServiceRequest {
        public final String id;
        public final String dealer;
        public final LocalDateTime created;
        /** The SR_data object of the job card list. */
        public final JsonObject data;
        public String fuelLevel = "";
        public JobCard jobCard;

        ServiceRequest(String id, String dealer, LocalDateTime created, JsonObject data) {
            this.id = id;
            this.dealer = dealer;
            this.created = created;
            this.data = data;
        }
    }

    public static final class JobCard {
        public final String number;
        public final String dealer;
        public final LocalDateTime created;
        public final ServiceRequest request;
        /** The job card as the list endpoint answers it, SR_data included. */
        public final JsonObject data;
        public String fscCode = "";
        public boolean fscVerified;
        /** Image1..Image5 URLs, "" for an empty slot. */
        public final String[] images = {"", "", "", "", ""};

        JobCard(String number, String dealer, LocalDateTime created, ServiceRequest request, JsonObject data) {
            this.number = number;
            this.dealer = dealer;
            this.created = created;
            this.request = request;
            this.data = data;
        }
    }

    public static final class Feedback {
        public final String dealer;
        public final LocalDateTime created;
        public final JsonObject data;

        Feedback(String dealer, LocalDateTime created, JsonObject data) {
            this.dealer = dealer;
            this.created = created;
            this.data = data;
        }
    }

    static final class Verification {
        final String purpose;
        final LocalDateTime at;

        Verification(String purpose, LocalDateTime at) {
            this.purpose = purpose;
            this.at = at;
        }
    }

    public Store(Path dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        appVersion = str(root, "appVersion");
        pageSize = root.get("pageSize").getAsInt();
        financialYearStartMonth = root.get("financialYearStartMonth").getAsInt();
        addAll(dealers, root.getAsJsonArray("dealers"));
        addAll(users, root.getAsJsonArray("users"));
        addAll(vehicles, root.getAsJsonArray("vehicles"));
        addAll(states, root.getAsJsonArray("states"));
        serviceHistory = root.getAsJsonObject("serviceHistory");
        sources = masterList(root, "sources", "source");
        srTypes = masterList(root, "srTypes", "sr_type");
        complaintCodes = masterList(root, "complaintCodes", "complaint_code");
        serviceAt = masterList(root, "serviceAt", "service_at");
        for (JsonElement e : root.getAsJsonArray("jobCards")) {
            String number = str(e.getAsJsonObject(), "JC_OrderNumber");
            nextJobCardNo = Math.max(nextJobCardNo, Integer.parseInt(number.substring(number.length() - 6)) + 1);
        }
        for (JsonElement e : root.getAsJsonArray("jobCards")) {
            seedJobCard(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("feedback")) {
            JsonObject s = e.getAsJsonObject();
            JobCard card = jobCard(str(s, "JC_OrderNumber"));
            JsonArray r = s.getAsJsonArray("ratings");
            JsonObject fields = obj("JC_OrderNumber", card.number, "hirise_JC_OrderNumber", "",
                    "OverallFeedback", str(s, "OverallFeedback"), "OverallJCOpeningProcess", r.get(0).getAsString(),
                    "OverallSAPerformance", r.get(1).getAsString(), "OverallWorkShopFacilites", r.get(2).getAsString(),
                    "OverallQualityofServiceRepair", r.get(3).getAsString(), "OverallServiceDelivery", r.get(4).getAsString(),
                    "createdby", str(s, "createdby"), "financialYear", "");
            addFeedback(card.dealer, fields, seedTime(s));
        }
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) {
            to.add(e.getAsJsonObject());
        }
    }

    /** Master items in the shape of the common lists: is_active, _id, master_type, name, description, __v. */
    private static List<JsonObject> masterList(JsonObject root, String key, String type) {
        List<JsonObject> list = new ArrayList<>();
        int n = 0;
        for (JsonElement e : root.getAsJsonArray(key)) {
            JsonObject s = e.getAsJsonObject();
            list.add(obj("is_active", s.get("is_active").getAsBoolean(), "_id", String.format("%s%03d", type.replace("_", ""), ++n),
                    "master_type", type, "name", str(s, "name"), "description", str(s, "description"), "__v", 0));
        }
        return list;
    }

    private void seedJobCard(JsonObject s) {
        LocalDateTime created = seedTime(s);
        String dealer = str(s, "DealerCode");
        JsonObject fields = s.getAsJsonObject("SR").deepCopy();
        fields.addProperty("createdby", str(s, "createdby"));
        ServiceRequest request = newServiceRequest(dealer, fields, vehicle("SerialNumber", str(fields, "SerialNumber")), created);
        String delivery = created.plusHours(s.get("deliveryHours").getAsInt()).format(DELIVERY_OUT);
        JobCard card = newJobCard(request, str(s, "JC_OrderNumber"), str(s, "createdby"), str(s, "TMIServiceAt"), delivery, created);
        String status = str(s, "JC_Status");
        card.data.addProperty("JC_Status", status);
        request.data.addProperty("status", status);
        if (s.has("LabourAmount")) {
            setAmounts(card, str(s, "LabourAmount"), str(s, "PartAmount"), "");
        }
    }

    /** Today minus daysAgo at the given time; a time still to come today is moved to now. */
    private static LocalDateTime seedTime(JsonObject s) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime t = LocalDate.now().minusDays(s.get("daysAgo").getAsInt()).atTime(LocalTime.parse(str(s, "time")));
        return t.isAfter(now) ? now : t;
    }

    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    private String objectId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    String randomCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    static String iso(LocalDateTime t) {
        return ISO.format(t.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** The financial year of a date, e.g. "2025-26" for a year that starts in April 2025. */
    public String financialYear(LocalDate d) {
        int start = d.getMonthValue() >= financialYearStartMonth ? d.getYear() : d.getYear() - 1;
        return start + "-" + String.format("%02d", (start + 1) % 100);
    }

    // ---- look-ups ----

    public JsonObject user(String loginName) {
        for (JsonObject u : users) {
            if (str(profile(u), "LoginName").equalsIgnoreCase(loginName.trim())) {
                return u;
            }
        }
        return null;
    }

    static JsonObject profile(JsonObject user) {
        return user.getAsJsonObject("profile");
    }

    public JsonObject dealer(String code) {
        for (JsonObject d : dealers) {
            if (str(d, "DealerCode").equals(code)) {
                return d;
            }
        }
        throw new IllegalStateException("no dealer " + code);
    }

    /** The vehicle whose key matches the value, ignoring case and spaces. */
    public JsonObject vehicle(String key, String value) {
        String wanted = normal(value);
        for (JsonObject v : vehicles) {
            if (!wanted.isEmpty() && normal(str(v, key)).equals(wanted)) {
                return v;
            }
        }
        return null;
    }

    static String normal(String s) {
        return s.replace(" ", "").toUpperCase();
    }

    public JobCard jobCard(String number) {
        for (JobCard c : jobCards) {
            if (c.number.equalsIgnoreCase(number.trim())) {
                return c;
            }
        }
        return null;
    }

    public ServiceRequest serviceRequest(String id) {
        for (ServiceRequest r : serviceRequests) {
            if (r.id.equalsIgnoreCase(id.trim())) {
                return r;
            }
        }
        return null;
    }

    public JsonObject sessionUser(String token) {
        String login = token == null ? null : sessions.get(token);
        return login == null ? null : user(login);
    }

    /** The login answer's data: the profile, its dealer's fields and a fresh session token. */
    JsonObject loginPayload(JsonObject user) {
        JsonObject p = profile(user).deepCopy();
        JsonObject d = dealer(str(p, "DealerCode"));
        for (String k : new String[]{"Organization", "PrimaryOrgId", "DivisionId", "EmployeAddress", "EmployeeBillingCity", "State"}) {
            p.addProperty(k, str(d, k));
        }
        String token = objectId() + objectId();
        sessions.put(token, str(p, "LoginName"));
        p.addProperty(TOKEN_KEY, token);
        return p;
    }

    /** Ends every session, so the next call of any logged-in app gets 406. */
    public void endSessions() {
        sessions.clear();
    }

    // ---- records ----

    /** A new service request; empty SR_data fields are taken from the vehicle, missing ids are made. */
    ServiceRequest newServiceRequest(String dealer, JsonObject fields, JsonObject vehicle, LocalDateTime created) {
        String id = nextId("1-SR");
        JsonObject data = obj("isDeleted", false, "_id", objectId());
        for (String k : SR_KEYS) {
            data.addProperty(k, str(fields, k).trim());
        }
        if (vehicle != null) {
            for (String[] m : FROM_VEHICLE) {
                if (str(data, m[0]).isEmpty()) {
                    data.addProperty(m[0], str(vehicle, m[1]));
                }
            }
        }
        if (str(data, "AccountId").isEmpty() || str(data, "AccountId").equals(NO_ACCOUNT)) {
            data.addProperty("AccountId", nextId("1-ACC"));
        }
        if (str(data, "ContactId").isEmpty()) {
            data.addProperty("ContactId", nextId("1-CON"));
        }
        if (str(data, "PrimaryOrganizationId").isEmpty()) {
            data.addProperty("PrimaryOrganizationId", str(dealer(dealer), "PrimaryOrgId"));
        }
        data.addProperty("sr_request_number", "SR-" + dealer + "-" + id.substring(4));
        data.addProperty("siebel_row_id", id);
        data.addProperty("status", "Open");
        data.addProperty("createdAt", iso(created));
        data.addProperty("updatedAt", iso(created));
        data.addProperty("__v", 0);
        ServiceRequest request = new ServiceRequest(id, dealer, created, data);
        serviceRequests.add(request);
        return request;
    }

    String nextJobCardNumber(String dealer) {
        return "JC" + dealer + "-" + (nextJobCardNo++);
    }

    JobCard newJobCard(ServiceRequest request, String number, String createdBy, String serviceAt, String delivery, LocalDateTime created) {
        JsonObject d = dealer(request.dealer);
        JsonObject data = obj("_id", objectId(), "isDeleted", false, "EstimatedAmount", "", "LabourAmount", "", "PartAmount", "",
                "PrimaryOrganizationId", str(d, "PrimaryOrgId"), "ServiceRequestId", request.id,
                "TMIInitialDeliveryEstimation", delivery, "TMIServiceAt", serviceAt, "createdby", createdBy,
                "JC_OrderNumber", number, "JC_Status", "Open", "JC_Res_Row_Id", nextId("1-JCO"), "DivisionId", str(d, "DivisionId"),
                "createdAt", iso(created), "updatedAt", iso(created), "__v", 0, "created_date", created.format(CREATED_DATE));
        data.add("SR_data", request.data);
        JobCard card = new JobCard(number, request.dealer, created, request, data);
        request.jobCard = card;
        jobCards.add(card);
        return card;
    }

    void setAmounts(JobCard card, String labour, String part, String estimate) {
        if (estimate.isEmpty()) {
            estimate = String.valueOf(Math.round(Double.parseDouble(labour) + Double.parseDouble(part)));
        }
        card.data.addProperty("LabourAmount", labour);
        card.data.addProperty("PartAmount", part);
        card.data.addProperty("EstimatedAmount", estimate);
        touch(card.data);
    }

    static void touch(JsonObject record) {
        record.addProperty("updatedAt", iso(LocalDateTime.now()));
    }

    /** Stores a feedback record with the keys of the completed-feedback list. */
    Feedback addFeedback(String dealer, JsonObject fields, LocalDateTime created) {
        String year = str(fields, "financialYear").isEmpty() ? financialYear(created.toLocalDate()) : str(fields, "financialYear");
        JsonObject data = obj("isDeleted", false, "created_date", created.format(CREATED_DATE), "_id", objectId(),
                "JC_OrderNumber", str(fields, "JC_OrderNumber"), "OverallFeedback", str(fields, "OverallFeedback"),
                "OverallJCOpeningProcess", str(fields, "OverallJCOpeningProcess"),
                "OverallQualityofServiceRepair", str(fields, "OverallQualityofServiceRepair"),
                "OverallSAPerformance", str(fields, "OverallSAPerformance"),
                "OverallServiceDelivery", str(fields, "OverallServiceDelivery"),
                "OverallWorkShopFacilites", str(fields, "OverallWorkShopFacilites"), "createdby", str(fields, "createdby"),
                "financialYear", year, "hirise_JC_OrderNumber", str(fields, "hirise_JC_OrderNumber"), "DealerCode", dealer,
                "status", "Completed", "createdAt", iso(created), "updatedAt", iso(created), "__v", 0);
        Feedback f = new Feedback(dealer, created, data);
        feedback.add(f);
        return f;
    }

    // ---- JSON helpers ----

    /** The value as a string, "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An object from key, value pairs; a null value is left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }
}
