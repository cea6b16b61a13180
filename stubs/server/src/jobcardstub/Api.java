// Part of a stand-in backend written for tests, since the app's real backend can't be had.
// Start it from the project's root: `mvn -q test -Dtest=StartApp` runs it with the app, and
// java -cp <gson jar>:<compiled stubs/server/src> jobcardstub.StubServer <port> runs it alone.
package jobcardstub;

import static jobcardstub.Store.obj;
import static jobcardstub.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The endpoints of the app's JobCardApi, each answer computed from the store and the request.
 * Paths are relative to /HMSISERVICEAPP2_0/.
 */
final class Api {

    /** Calls that need no session token. */
    private static final Set<String> OPEN = Set.of("HMSI/app/appDetails", "service/user/login", "service/user/SetPassword",
            "service/user/verifyUser", "service/user/SetMPIN", "service/user/loginWithMPIN");
    private static final String[] RATINGS = {"OverallJCOpeningProcess", "OverallSAPerformance", "OverallWorkShopFacilites",
            "OverallQualityofServiceRepair", "OverallServiceDelivery"};
    private static final long VERIFY_MINUTES = 15;

    static final class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    /** A refusal: answered with its status and {"statusCode","success":0,"message"}. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Store store;
    private final StubServer server;

    Api(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    Reply handle(String method, String path, Map<String, String> query, String token, byte[] body, String contentType) {
        synchronized (store) {
            try {
                JsonObject user = store.sessionUser(token);
                if (!OPEN.contains(path) && user == null) {
                    return error(406, "Your session has ended. Please log in again.");
                }
                return new Reply(200, route(method, path, query, user, body, contentType));
            } catch (Refusal r) {
                return error(r.status, r.getMessage());
            }
        }
    }

    private static Reply error(int status, String message) {
        return new Reply(status, obj("statusCode", status, "success", 0, "message", message));
    }

    private JsonObject route(String method, String path, Map<String, String> q, JsonObject user, byte[] body, String type) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (p.equals("HMSI/service/JobCard/jobCardImages") && method.equals("POST")) {
            return uploadImages(Multipart.parse(body, type), user);
        }
        JsonObject b = json(body);
        switch (method + " " + p) {
            case "GET HMSI/app/appDetails":
                return ok("OK", array(obj("versionName", store.appVersion)));
            case "POST service/user/login":
                return login(b);
            case "POST service/user/SetPassword":
                return setPassword(b);
            case "POST service/user/verifyUser":
                return verifyUser(q, b);
            case "POST service/user/SetMPIN":
                return setMpin(b);
            case "POST service/user/loginWithMPIN":
                return loginWithMpin(b);
            case "GET service/user/advisorList":
                return advisors(user);
            case "POST HMSI/service/DashboardCount":
                return dashboardCount(b, user);
            case "GET HMSI/service/common/getSourceList":
                return ok("OK", master(store.sources, q));
            case "GET HMSI/service/common/getSRType":
                return ok("OK", master(store.srTypes, q));
            case "GET HMSI/service/common/complaintCode":
                return ok("OK", master(store.complaintCodes, q, "is_active", "_id", "master_type", "name", "description"));
            case "GET HMSI/service/common/ServiceAt":
                return ok("OK", master(store.serviceAt, q, "name"));
            case "POST HMSI/service/Vehicle/Details":
                return vehicleDetails(b);
            case "POST HMSI/service/statelist":
                return ok("OK", names(store.states));
            case "POST HMSI/service/citylist":
                return ok("OK", names(state(str(b, "State")).getAsJsonArray("cities")));
            case "POST HMSI/service/pincodelist":
                return pincodes(b);
            case "POST HMSI/service/Vehicle/addCustomer":
                return addCustomer(b);
            case "POST HMSI/service":
                return createServiceRequest(b, user, false);
            case "POST HMSI/service/freeServiceRequest":
                return createServiceRequest(b, user, true);
            case "POST HMSI/service/JobCard":
                return createJobCard(b, user);
            case "POST HMSI/service/JobCard/jobcardOTP_response":
                return sendFscCode(b, user);
            case "POST HMSI/service/JobCard/jobcardOTP_validation":
                return validateFscCode(b, user);
            case "PUT HMSI/service/JobCard/updateAmount":
                return updateAmount(b, user);
            case "POST HMSI/service/JobCard/printJobcard":
                return printJobCard(b, user);
            case "POST HMSI/service/JobCard/ListjobCardImages":
                return ok("OK", array(images(jobCard(str(b, "jobCardNo"), user))));
            case "GET HMSI/service/feedback":
                return ok("OK", feedbackRows(cards(user, c -> isToday(c.created) && feedbackOf(c) == null)));
            case "POST HMSI/service/feedback":
                return submitFeedback(b, user);
            case "GET HMSI/service/feedback/getCount":
                return feedbackCount(user);
            case "GET HMSI/service/feedback/getFeedbackData":
                return feedbackDetails(q.getOrDefault("_id", ""), user);
            case "POST HMSI/service/feedback/search":
                return searchFeedback(b, user);
            case "GET HMSI/service/feedback/getTodayFeedback":
                return ok("OK", feedbackRecords(user, f -> isToday(f.created)));
            case "GET HMSI/service/feedback/financialyear":
                return ok("OK", store.financialYear(LocalDate.now()));
            default:
                break;
        }
        if (method.equals("POST") && p.startsWith("HMSI/service/pagination/")) {
            return page(p.substring("HMSI/service/pagination/".length()), b, user);
        }
        if (method.equals("GET") && p.startsWith("HMSI/serviceserviceHistory/")) {
            return serviceHistory(p.substring("HMSI/serviceserviceHistory/".length()));
        }
        throw new Refusal(404, "No such service: " + method + " " + path);
    }

    // ---- envelope and request helpers ----

    private static JsonObject ok(String message, Object data) {
        return obj("statusCode", 200, "success", 1, "message", message, "data", data);
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "The request body is not a JSON object");
        }
    }

    private static String required(JsonObject b, String key, String message) {
        String v = str(b, key).trim();
        if (v.isEmpty()) {
            throw new Refusal(400, message);
        }
        return v;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static boolean isMobile(String s) {
        return s.matches("[6-9][0-9]{9}");
    }

    private static boolean isToday(LocalDateTime t) {
        return t.toLocalDate().equals(LocalDate.now());
    }

    private static boolean isThisMonth(LocalDateTime t) {
        LocalDate d = t.toLocalDate();
        LocalDate today = LocalDate.now();
        return d.getYear() == today.getYear() && d.getMonth() == today.getMonth() && !d.isAfter(today);
    }

    private static String dealerOf(JsonObject user) {
        return str(Store.profile(user), "DealerCode");
    }

    // ---- users ----

    private JsonObject knownUser(JsonObject b) {
        JsonObject u = store.user(required(b, "Username", "Please enter your user ID"));
        if (u == null) {
            throw new Refusal(404, "User ID " + str(b, "Username").trim() + " is not registered");
        }
        return u;
    }

    private JsonObject login(JsonObject b) {
        JsonObject u = knownUser(b);
        if (str(u, "password").isEmpty()) {
            throw new Refusal(409, "Password is not set for this user ID. Please sign up first.");
        }
        if (!str(u, "password").equals(str(b, "Password").trim())) {
            throw new Refusal(400, "Invalid user ID or password");
        }
        return ok("OK", store.loginPayload(u));
    }

    /** The OTP verification of this user for this purpose, consumed; refused if there is none. */
    private void useVerification(JsonObject u, String purpose) {
        String key = str(Store.profile(u), "LoginName").toLowerCase();
        Store.Verification v = store.verifications.get(key);
        if (v == null || !v.purpose.equals(purpose) || v.at.plusMinutes(VERIFY_MINUTES).isBefore(LocalDateTime.now())) {
            throw new Refusal(403, "Please verify your user ID and mobile number by OTP first");
        }
        store.verifications.remove(key);
    }

    private JsonObject setPassword(JsonObject b) {
        JsonObject u = knownUser(b);
        String password = required(b, "Password", "Please enter a password");
        useVerification(u, "password");
        u.addProperty("password", password);
        return ok("OK", store.loginPayload(u));
    }

    private JsonObject verifyUser(Map<String, String> q, JsonObject b) {
        boolean mpin = q.containsKey("isMPIN");
        if (!mpin && !q.containsKey("isSignUp")) {
            throw new Refusal(400, "The query must carry isSignUp or isMPIN");
        }
        boolean first = Boolean.parseBoolean(q.get(mpin ? "isMPIN" : "isSignUp"));
        JsonObject u = knownUser(b);
        String registered = digits(str(Store.profile(u), "CellPhone"));
        String given = digits(str(b, "Mobile"));
        if (given.length() < 10 || !registered.endsWith(given.substring(given.length() - 10))) {
            throw new Refusal(400, "The mobile number does not match this user ID");
        }
        boolean hasPassword = !str(u, "password").isEmpty();
        if (!mpin && first && hasPassword) {
            throw new Refusal(409, "This user ID has already signed up. Please use forgot password.");
        }
        if (!mpin && !first && !hasPassword) {
            throw new Refusal(409, "Password is not set for this user ID. Please sign up first.");
        }
        if (mpin && !first && str(u, "mpin").isEmpty()) {
            throw new Refusal(409, "MPIN is not set for this user ID. Please create MPIN.");
        }
        String code = store.randomCode();
        store.verifications.put(str(Store.profile(u), "LoginName").toLowerCase(),
                new Store.Verification(mpin ? "mpin" : "password", LocalDateTime.now()));
        store.texts.put(registered, code);
        return ok("OTP sent to the mobile number ending " + registered.substring(registered.length() - 4),
                obj("tempToken", Integer.parseInt(code), "CFK", store.randomCode() + store.randomCode()));
    }

    private JsonObject setMpin(JsonObject b) {
        JsonObject u = knownUser(b);
        String mpin = str(b, "MPIN").trim();
        if (!mpin.matches("[0-9]{6}")) {
            throw new Refusal(400, "MPIN must be 6 digits");
        }
        String device = required(b, "DeviceToken", "The device token is missing");
        useVerification(u, "mpin");
        for (JsonObject other : store.users) {
            if (str(other, "deviceToken").equals(device)) {
                other.addProperty("deviceToken", "");
            }
        }
        u.addProperty("mpin", mpin);
        u.addProperty("deviceToken", device);
        return ok("OK", store.loginPayload(u));
    }

    private JsonObject loginWithMpin(JsonObject b) {
        String device = required(b, "DeviceToken", "The device token is missing");
        for (JsonObject u : store.users) {
            if (str(u, "deviceToken").equals(device) && !str(u, "mpin").isEmpty()) {
                if (!str(u, "mpin").equals(str(b, "MPIN").trim())) {
                    throw new Refusal(400, "Invalid MPIN");
                }
                return ok("OK", store.loginPayload(u));
            }
        }
        throw new Refusal(404, "No MPIN is set on this device. Please create MPIN.");
    }

    private JsonObject advisors(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject u : store.users) {
            JsonObject p = Store.profile(u);
            if (str(p, "DealerCode").equals(dealerOf(user)) && str(p, "PositionType").equals("DSvAdv")) {
                list.add(obj("LoginName", str(p, "LoginName"), "FirstName", str(p, "FirstName"), "LastName", str(p, "LastName")));
            }
        }
        return ok("OK", list);
    }

    // ---- dashboard ----

    /** The dealer's job cards that pass the test, newest first. */
    private List<Store.JobCard> cards(JsonObject user, Predicate<Store.JobCard> test) {
        List<Store.JobCard> list = new ArrayList<>();
        for (Store.JobCard c : store.jobCards) {
            if (c.dealer.equals(dealerOf(user)) && test.test(c)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((Store.JobCard c) -> c.created).thenComparing(c -> c.number).reversed());
        return list;
    }

    /** The request's createdby and contact_no filters. */
    private static Predicate<Store.JobCard> byCreatorAndMobile(JsonObject b) {
        List<String> creators = new ArrayList<>();
        if (b.has("createdby") && b.get("createdby").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("createdby")) {
                creators.add(e.getAsString().toLowerCase());
            }
        }
        String mobile = digits(str(b, "contact_no"));
        return c -> (creators.isEmpty() || creators.contains(str(c.data, "createdby").toLowerCase()))
                && (mobile.isEmpty() || digits(str(c.request.data, "contact_no")).contains(mobile));
    }

    private JsonObject dashboardCount(JsonObject b, JsonObject user) {
        List<Store.JobCard> month = cards(user, byCreatorAndMobile(b).and(c -> isThisMonth(c.created)));
        int open = 0, closed = 0, todayOpen = 0, todayClosed = 0;
        for (Store.JobCard c : month) {
            boolean isOpen = str(c.data, "JC_Status").equalsIgnoreCase("Open");
            open += isOpen ? 1 : 0;
            closed += isOpen ? 0 : 1;
            todayOpen += isOpen && isToday(c.created) ? 1 : 0;
            todayClosed += !isOpen && isToday(c.created) ? 1 : 0;
        }
        return ok("OK", obj("open", String.valueOf(open), "closed", String.valueOf(closed),
                "Todayopen", String.valueOf(todayOpen), "Todayclosed", String.valueOf(todayClosed)));
    }

    /** One page of the job cards: todayflag "1" means created today, else this month; JC_Status, mobile, advisors. */
    private JsonObject page(String pageText, JsonObject b, JsonObject user) {
        int page;
        try {
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The page must be a number");
        }
        if (page < 0) {
            throw new Refusal(400, "The page must not be negative");
        }
        boolean today = str(b, "todayflag").equals("1");
        String status = str(b, "JC_Status");
        List<Store.JobCard> list = cards(user, byCreatorAndMobile(b)
                .and(c -> today ? isToday(c.created) : isThisMonth(c.created))
                .and(c -> status.isEmpty() || str(c.data, "JC_Status").equalsIgnoreCase(status)));
        JsonArray data = new JsonArray();
        for (int i = page * store.pageSize; i < Math.min(list.size(), (page + 1) * store.pageSize); i++) {
            data.add(list.get(i).data);
        }
        return ok("OK", data);
    }

    // ---- master lists and vehicles ----

    /** The items (active ones only when the query says is_active=true), with the given keys or all. */
    private static JsonArray master(List<JsonObject> items, Map<String, String> q, String... keys) {
        boolean activeOnly = "true".equalsIgnoreCase(q.get("is_active"));
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            if (!activeOnly || item.get("is_active").getAsBoolean()) {
                a.add(keys.length == 0 ? item : only(item, keys));
            }
        }
        return a;
    }

    private static JsonObject only(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String k : keys) {
            copy.add(k, o.get(k));
        }
        return copy;
    }

    private static JsonObject activeNamed(List<JsonObject> items, String name) {
        for (JsonObject item : items) {
            if (item.get("is_active").getAsBoolean() && str(item, "name").equalsIgnoreCase(name.trim())) {
                return item;
            }
        }
        return null;
    }

    private static JsonArray names(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(str((JsonObject) item, "name"));
        }
        return a;
    }

    private JsonObject state(String name) {
        for (JsonObject s : store.states) {
            if (str(s, "name").equalsIgnoreCase(name.trim())) {
                return s;
            }
        }
        throw new Refusal(404, "Unknown state: " + name);
    }

    private static JsonObject city(JsonObject state, String name) {
        for (JsonElement c : state.getAsJsonArray("cities")) {
            if (str(c.getAsJsonObject(), "name").equalsIgnoreCase(name.trim())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject pincodes(JsonObject b) {
        JsonObject city = city(state(str(b, "State")), str(b, "City"));
        JsonArray list = new JsonArray();
        if (city != null) {
            for (JsonElement pin : city.getAsJsonArray("pincodes")) {
                list.add(obj("pincode", pin.getAsString()));
            }
        }
        return ok(city == null ? "No pincodes for this city" : "OK", list);
    }

    private JsonObject vehicleDetails(JsonObject b) {
        String[][] keys = {{"SerialNumber", "frame number"}, {"Build", "engine number"}, {"VehicleLicenseNumber", "registration number"}};
        for (String[] k : keys) {
            String value = str(b, k[0]).trim();
            if (!value.isEmpty()) {
                JsonObject v = store.vehicle(k[0], value);
                if (v == null) {
                    throw new Refusal(404, "No vehicle found for " + k[1] + " " + value);
                }
                return ok("OK", v.deepCopy());
            }
        }
        throw new Refusal(400, "Please enter a frame, engine or registration number");
    }

    private JsonObject addCustomer(JsonObject b) {
        JsonObject v = store.vehicle("AssetId", str(b, "AssetId"));
        if (v == null) {
            throw new Refusal(404, "No vehicle found for asset " + str(b, "AssetId"));
        }
        String first = required(b, "FirstName", "Please enter the first name");
        String last = required(b, "LastName", "Please enter the last name");
        String mobile = str(b, "CellularPhone").trim();
        if (!isMobile(mobile)) {
            throw new Refusal(400, "Please enter a valid 10 digit mobile number");
        }
        String state = str(b, "PersonalState").trim();
        String cityName = str(b, "PersonalCity").trim();
        String pin = str(b, "PersonalPostalCode").trim();
        if (!state.isEmpty()) {
            JsonObject city = cityName.isEmpty() ? null : city(state(state), cityName);
            if (!cityName.isEmpty() && city == null) {
                throw new Refusal(400, cityName + " is not a city of " + state);
            }
            if (!pin.isEmpty() && (city == null || !city.getAsJsonArray("pincodes").toString().contains("\"" + pin + "\""))) {
                throw new Refusal(400, "Pincode " + pin + " is not in " + cityName);
            }
        }
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{str(b, "PersonalStreetAddress"), str(b, "PersonalStreetAddress2"), cityName, state, pin}) {
            if (!part.trim().isEmpty()) {
                address.append(address.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        v.addProperty("PrimaryContactFirstName", first);
        v.addProperty("PrimaryContactLastName", last);
        v.addProperty("PrimaryContactPhoneNo", mobile);
        v.addProperty("PersonalStreetAddress", address.toString());
        v.addProperty("PrimaryContactId", store.nextId("1-CON"));
        v.addProperty("AccountName", first + " " + last);
        if (str(v, "OwnerAccountId").isEmpty() || str(v, "OwnerAccountId").equals(Store.NO_ACCOUNT)) {
            String account = store.nextId("1-ACC");
            v.addProperty("OwnerAccountId", account);
            v.addProperty("AccountNumber", "AC-" + account.substring(5));
        }
        return ok("Customer " + first + " " + last + " added to vehicle " + str(v, "SerialNumber"), null);
    }

    private JsonObject serviceHistory(String assetId) {
        if (store.vehicle("AssetId", assetId) == null) {
            throw new Refusal(404, "No vehicle found for asset " + assetId);
        }
        JsonObject h = store.serviceHistory.getAsJsonObject(assetId);
        return ok("OK", obj("partList", h == null ? new JsonArray() : h.getAsJsonArray("partList"),
                "labourList", h == null ? new JsonArray() : h.getAsJsonArray("labourList"),
                "TMIRecallFlag", str(h, "TMIRecallFlag"), "TMICustomerCategory", str(h, "TMICustomerCategory")));
    }

    // ---- service request and job card ----

    private JsonObject createServiceRequest(JsonObject b, JsonObject user, boolean freeEndpoint) {
        String type = required(b, "SRType", "Please select the service type");
        if (activeNamed(store.srTypes, type) == null) {
            throw new Refusal(400, "Unknown service type: " + type);
        }
        String lower = type.toLowerCase();
        boolean paidOrFree = lower.contains("paid") || lower.contains("free");
        JsonArray voice = b.has("CustomerVoice") && b.get("CustomerVoice").isJsonArray() ? b.getAsJsonArray("CustomerVoice") : new JsonArray();
        if (freeEndpoint && !paidOrFree) {
            throw new Refusal(400, "Only paid and free services can be booked without a complaint code");
        }
        if (!paidOrFree && voice.size() == 0) {
            throw new Refusal(400, "Please select a complaint code");
        }
        List<String> codes = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();
        for (JsonElement e : voice) {
            String code = str(e.getAsJsonObject(), "CustomerComplaintCode");
            if (activeNamed(store.complaintCodes, code.split("-", 2)[0]) == null) {
                throw new Refusal(400, "Unknown complaint code: " + code);
            }
            codes.add(code);
            if (!str(e.getAsJsonObject(), "CustomerComplaintDesc").trim().isEmpty()) {
                descriptions.add(str(e.getAsJsonObject(), "CustomerComplaintDesc").trim());
            }
        }
        JsonObject vehicle = !str(b, "AssetId").trim().isEmpty() ? store.vehicle("AssetId", str(b, "AssetId"))
                : store.vehicle("SerialNumber", str(b, "SerialNumber"));
        if (vehicle == null) {
            throw new Refusal(404, "No vehicle found for frame number " + str(b, "SerialNumber"));
        }
        BigDecimal km;
        try {
            km = new BigDecimal(str(b, "CurrentMileage").trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Please enter the current km reading");
        }
        BigDecimal last = new BigDecimal(str(vehicle, "OdometerReading").isEmpty() ? "0" : str(vehicle, "OdometerReading"));
        if (lower.equals("pdi") && km.compareTo(BigDecimal.valueOf(50)) > 0) {
            throw new Refusal(400, "PDI is allowed up to 50 km only");
        }
        if (!lower.equals("pdi") && km.compareTo(last) <= 0) {
            throw new Refusal(400, "Current km must be more than the last reading of " + last.toPlainString() + " km");
        }
        for (Store.ServiceRequest r : store.serviceRequests) {
            if (str(r.data, "AssetId").equals(str(vehicle, "AssetId")) && str(r.data, "status").equalsIgnoreCase("Open")) {
                throw new Refusal(409, "Service request already present for this vehicle (" + r.id + ")");
            }
        }
        if (lower.contains("free")) {
            String warrantyEnd = str(vehicle, "WarrantyEndDate");
            if (!warrantyEnd.isEmpty() && LocalDate.parse(warrantyEnd.substring(0, 10)).isBefore(LocalDate.now())) {
                throw new Refusal(409, "Free service expired for this frame number");
            }
            boolean used = str(vehicle, "TMIServiceType").equalsIgnoreCase(type);
            for (Store.ServiceRequest r : store.serviceRequests) {
                used |= str(r.data, "AssetId").equals(str(vehicle, "AssetId")) && str(r.data, "SRType").equalsIgnoreCase(type);
            }
            if (used) {
                throw new Refusal(409, "Free service not applicable for this frame number: " + type + " already availed");
            }
        }
        JsonObject fields = new JsonObject();
        for (String k : new String[]{"AccountId", "Build", "ContactFirstName", "ContactId", "ContactLastName", "PrimaryOrganizationId",
                "SellingDealer", "SerialNumber", "TMIParentProductLineName", "address", "AssetId", "JLRColor", "contact_no",
                "modelcategory", "product_line", "register_no"}) {
            fields.addProperty(k, str(b, k));
        }
        fields.addProperty("CurrentMileage", km.toPlainString());
        fields.addProperty("SRType", type);
        fields.addProperty("source", str(b, "Source"));
        fields.addProperty("CustomerComplaintCode", String.join(", ", codes));
        fields.addProperty("cust_compt_des", String.join(", ", descriptions));
        fields.addProperty("createdby", str(Store.profile(user), "LoginName"));
        Store.ServiceRequest r = store.newServiceRequest(dealerOf(user), fields, vehicle, LocalDateTime.now());
        r.fuelLevel = str(b, "FuleLevel");
        vehicle.addProperty("OdometerReading", km.toPlainString());
        return ok("Service request " + r.id + " created", obj("SRID", r.id, "AccountId", str(r.data, "AccountId"),
                "ContactId", str(r.data, "ContactId"), "DivisionId", str(store.dealer(r.dealer), "DivisionId")));
    }

    private JsonObject createJobCard(JsonObject b, JsonObject user) {
        Store.ServiceRequest r = store.serviceRequest(str(b, "ServiceRequestId"));
        if (r == null || !r.dealer.equals(dealerOf(user))) {
            throw new Refusal(404, "Service request " + str(b, "ServiceRequestId") + " not found");
        }
        if (r.jobCard != null) {
            throw new Refusal(409, "Job card already open for this service request: " + r.jobCard.number);
        }
        String delivery = required(b, "TMIInitialDeliveryEstimation", "Please select the delivery date and time");
        LocalDateTime due;
        try {
            due = LocalDateTime.parse(delivery, Store.DELIVERY);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "The delivery estimate must be MM/dd/yyyy HH:mm:ss");
        }
        if (due.isBefore(LocalDateTime.now().minusMinutes(5))) {
            throw new Refusal(400, "The delivery time must be in the future");
        }
        JsonObject at = activeNamed(store.serviceAt, str(b, "TMIServiceAt"));
        if (at == null) {
            throw new Refusal(400, "Please select where the service is done");
        }
        if (isMobile(str(b, "contact_no").trim())) {
            r.data.addProperty("contact_no", str(b, "contact_no").trim());
        }
        Store.JobCard c = store.newJobCard(r, store.nextJobCardNumber(r.dealer), str(Store.profile(user), "LoginName"),
                str(at, "name"), delivery, LocalDateTime.now());
        return ok("Job card " + c.number + " created", obj("OrderNumber", c.number, "OrderId", str(c.data, "JC_Res_Row_Id"),
                "DivisionId", str(c.data, "DivisionId")));
    }

    /** The dealer's job card by number, else 404. */
    private Store.JobCard jobCard(String number, JsonObject user) {
        Store.JobCard c = number.trim().isEmpty() ? null : store.jobCard(number);
        if (c == null || !c.dealer.equals(dealerOf(user))) {
            throw new Refusal(404, "Job card " + number + " not found");
        }
        return c;
    }

    /** The job card named by OrderNumber, or by OrderId. */
    private Store.JobCard orderCard(JsonObject b, JsonObject user) {
        if (!str(b, "OrderNumber").trim().isEmpty()) {
            return jobCard(str(b, "OrderNumber"), user);
        }
        for (Store.JobCard c : cards(user, c -> str(c.data, "JC_Res_Row_Id").equals(str(b, "OrderId")))) {
            return c;
        }
        throw new Refusal(404, "Job card not found");
    }

    private JsonObject sendFscCode(JsonObject b, JsonObject user) {
        Store.JobCard c = orderCard(b, user);
        if (!str(c.request.data, "SRType").toLowerCase().contains("free")) {
            throw new Refusal(400, "FSC code applies to free service job cards only");
        }
        c.fscCode = store.randomCode();
        c.fscVerified = false;
        String mobile = isMobile(str(b, "TMINewMobileNo").trim()) ? str(b, "TMINewMobileNo").trim() : str(c.request.data, "contact_no");
        return ok("FSC code sent to the mobile number ending " + mobile.substring(Math.max(0, mobile.length() - 4)), c.fscCode);
    }

    private JsonObject validateFscCode(JsonObject b, JsonObject user) {
        Store.JobCard c = orderCard(b, user);
        if (c.fscCode.isEmpty()) {
            throw new Refusal(400, "No FSC code was sent for job card " + c.number);
        }
        if (!c.fscCode.equals(str(b, "TMINewOTPNo").trim())) {
            throw new Refusal(400, "Invalid FSC code");
        }
        c.fscVerified = true;
        Store.touch(c.data);
        return ok("FSC code verified", "FSC code verified for job card " + c.number);
    }

    private JsonObject updateAmount(JsonObject b, JsonObject user) {
        Store.JobCard c = jobCard(str(b, "JC_OrderNumber"), user);
        String[] amounts = {str(b, "LabourAmount").trim(), str(b, "PartAmount").trim(), str(b, "EstimatedAmount").trim()};
        for (int i = 0; i < amounts.length; i++) {
            try {
                if ((i < 2 || !amounts[i].isEmpty()) && new BigDecimal(amounts[i]).signum() < 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new Refusal(400, "Please enter valid labour and parts amounts");
            }
        }
        store.setAmounts(c, amounts[0], amounts[1], amounts[2]);
        return ok("OK", "Amounts updated for job card " + c.number);
    }

    private JsonObject printJobCard(JsonObject b, JsonObject user) {
        Store.JobCard c;
        if (!str(b, "JC_OrderNumber").trim().isEmpty()) {
            c = jobCard(str(b, "JC_OrderNumber"), user);
        } else {
            Store.ServiceRequest r = store.serviceRequest(str(b, "service_id"));
            if (r == null || r.jobCard == null || !r.dealer.equals(dealerOf(user))) {
                throw new Refusal(404, "No job card for service request " + str(b, "service_id"));
            }
            c = r.jobCard;
        }
        JsonObject sr = c.request.data;
        JsonObject d = store.dealer(c.dealer);
        JsonObject creator = store.user(str(c.data, "createdby"));
        JsonObject advisor = creator == null ? new JsonObject() : Store.profile(creator).deepCopy();
        advisor.addProperty("Name", str(advisor, "FirstName") + " " + str(advisor, "LastName"));
        String[][] rows = {
                {"Job card no", c.number}, {"Created", str(c.data, "created_date")}, {"Status", str(c.data, "JC_Status")},
                {"Service at", str(c.data, "TMIServiceAt")}, {"Delivery estimate", str(c.data, "TMIInitialDeliveryEstimation")},
                {"Service request", c.request.id}, {"Service type", str(sr, "SRType")}, {"Source", str(sr, "source")},
                {"Complaints", str(sr, "CustomerComplaintCode")}, {"Customer voice", str(sr, "cust_compt_des")},
                {"Fuel level", c.request.fuelLevel}, {"", ""},
                {"Customer", str(sr, "ContactFirstName") + " " + str(sr, "ContactLastName")},
                {"Mobile", pick(b, "dealer_contact", sr, "contact_no")}, {"Address", pick(b, "address", sr, "address")},
                {"Registration no", pick(b, "reg_no", sr, "register_no")}, {"Frame no", str(sr, "SerialNumber")},
                {"Engine no", pick(b, "engine_no", sr, "Build")}, {"Model", str(sr, "product_line") + " " + str(sr, "modelcategory")},
                {"Model line", pick(b, "TMIParentProductLineName", sr, "TMIParentProductLineName")},
                {"Colour", pick(b, "JLRColor", sr, "JLRColor")}, {"Km reading", pick(b, "kms_run", sr, "CurrentMileage")},
                {"Sale date", pick(b, "DlrInvoiceDate", store.vehicle("AssetId", str(sr, "AssetId")), "DlrInvoiceDate")}, {"Selling dealer", pick(b, "selling_dealer", sr, "SellingDealer")}, {"", ""},
                {"Labour amount", pick(b, "LabourAmount", c.data, "LabourAmount")}, {"Parts amount", pick(b, "PartAmount", c.data, "PartAmount")},
                {"Estimated amount", pick(b, "EstimatedAmount", c.data, "EstimatedAmount")}, {"", ""},
                {"Dealer", pick(b, "Organization", d, "Organization") + " (" + pick(b, "dealer_code", d, "DealerCode") + ")"},
                {"Dealer address", pick(b, "EmployeAddress", d, "EmployeAddress")},
                {"Service advisor", pick(b, "ServiceAdvisorName", advisor, "Name") + "  " + pick(b, "serviceADVNumber", advisor, "CellPhone")},
                {"Advisor phone", pick(b, "EmployeePhoneNo", advisor, "EmployeePhoneNo")}};
        List<String> lines = new ArrayList<>();
        for (String[] row : rows) {
            lines.add(row[0].isEmpty() ? "" : row[0] + ": " + row[1]);
        }
        String path = "/files/jobcards/" + c.number + "/JobCard_" + c.number + ".pdf";
        store.files.put(path, Pdf.page("Job Card " + c.number, lines));
        return ok("OK", server.url(path));
    }

    /** The request's value of the key if given, else the stored one. */
    private static String pick(JsonObject b, String key, JsonObject stored, String storedKey) {
        return str(b, key).trim().isEmpty() ? str(stored, storedKey) : str(b, key).trim();
    }

    // ---- images ----

    private static JsonObject images(Store.JobCard c) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < c.images.length; i++) {
            o.addProperty("Image" + (i + 1), c.images[i]);
        }
        return o;
    }

    /** The upload is the job card's whole new set: a file part is stored, a re-sent served URL kept, anything else empties the slot. */
    private JsonObject uploadImages(Map<String, Multipart.Part> parts, JsonObject user) {
        Multipart.Part number = parts.get("jobCardNo");
        if (number == null || number.text().isEmpty()) {
            throw new Refusal(400, "jobCardNo is required");
        }
        Store.JobCard c = jobCard(number.text(), user);
        String[] next = new String[c.images.length];
        int stored = 0;
        for (int i = 0; i < next.length; i++) {
            Multipart.Part part = parts.get("Image" + (i + 1));
            next[i] = "";
            if (part != null && part.filename != null && !part.filename.isEmpty() && part.data.length > 1) {
                String path = "/files/jobcards/" + c.number + "/" + c.number + "_" + (i + 1) + "_" + store.randomCode() + ".jpg";
                store.files.put(path, part.data);
                next[i] = server.url(path);
                stored++;
            } else if (part != null && store.files.containsKey(server.pathOf(part.text()))) {
                next[i] = part.text();
            }
        }
        for (String old : c.images) {
            if (!old.isEmpty() && !Arrays.asList(next).contains(old)) {
                store.files.remove(server.pathOf(old));
            }
        }
        System.arraycopy(next, 0, c.images, 0, next.length);
        Store.touch(c.data);
        return ok(stored + " new image(s) saved for job card " + c.number, null);
    }

    // ---- feedback ----

    private Store.Feedback feedbackOf(Store.JobCard c) {
        for (Store.Feedback f : store.feedback) {
            if (str(f.data, "JC_OrderNumber").equalsIgnoreCase(c.number)) {
                return f;
            }
        }
        return null;
    }

    private static JsonArray feedbackRows(List<Store.JobCard> cards) {
        JsonArray a = new JsonArray();
        for (Store.JobCard c : cards) {
            JsonObject sr = c.request.data;
            a.add(obj("JC_OrderNumber", c.number, "ContactFirstName", str(sr, "ContactFirstName"),
                    "ContactLastName", str(sr, "ContactLastName"), "contact_no", str(sr, "contact_no"),
                    "register_no", str(sr, "register_no"), "created_date", str(c.data, "created_date")));
        }
        return a;
    }

    private JsonArray feedbackRecords(JsonObject user, Predicate<Store.Feedback> test) {
        List<Store.Feedback> list = new ArrayList<>();
        for (Store.Feedback f : store.feedback) {
            if (f.dealer.equals(dealerOf(user)) && test.test(f)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparing((Store.Feedback f) -> f.created).reversed());
        JsonArray a = new JsonArray();
        list.forEach(f -> a.add(f.data));
        return a;
    }

    private JsonObject feedbackCount(JsonObject user) {
        int waiting = cards(user, c -> isToday(c.created) && feedbackOf(c) == null).size();
        int given = feedbackRecords(user, f -> isToday(f.created)).size();
        return ok("OK", obj("JCcount", String.valueOf(waiting), "Feedbackcount", String.valueOf(given)));
    }

    private JsonObject submitFeedback(JsonObject b, JsonObject user) {
        for (String key : RATINGS) {
            if (!str(b, key).matches("[1-5]")) {
                throw new Refusal(400, "Please rate " + key.substring("Overall".length()) + " from 1 to 5");
            }
        }
        required(b, "OverallFeedback", "Please enter comments");
        JsonObject fields = b.deepCopy();
        String number = str(b, "JC_OrderNumber").trim();
        String hirise = str(b, "hirise_JC_OrderNumber").trim();
        if (!number.isEmpty()) {
            jobCard(number, user);
        } else if (hirise.length() < 6) {
            throw new Refusal(400, "Please enter the job card number (last 6 digits)");
        } else {
            List<Store.JobCard> match = cards(user, c -> c.number.toUpperCase().endsWith(hirise.toUpperCase()));
            number = match.size() == 1 ? match.get(0).number : "";
        }
        for (Store.Feedback f : store.feedback) {
            boolean sameCard = !number.isEmpty() && number.equalsIgnoreCase(str(f.data, "JC_OrderNumber"));
            boolean sameHirise = !hirise.isEmpty() && hirise.equalsIgnoreCase(str(f.data, "hirise_JC_OrderNumber"));
            if (f.dealer.equals(dealerOf(user)) && (sameCard || sameHirise)) {
                throw new Refusal(409, "Feedback already given.");
            }
        }
        fields.addProperty("JC_OrderNumber", number);
        fields.addProperty("hirise_JC_OrderNumber", hirise);
        fields.addProperty("createdby", str(Store.profile(user), "LoginName"));
        store.addFeedback(dealerOf(user), fields, LocalDateTime.now());
        return ok("Feedback submitted", null);
    }

    private JsonObject feedbackDetails(String id, JsonObject user) {
        for (Store.Feedback f : store.feedback) {
            if (f.dealer.equals(dealerOf(user)) && str(f.data, "_id").equals(id.trim())) {
                return ok("OK", only(f.data, "JC_OrderNumber", "hirise_JC_OrderNumber", "status", "OverallFeedback",
                        "OverallJCOpeningProcess", "OverallSAPerformance", "OverallWorkShopFacilites",
                        "OverallQualityofServiceRepair", "OverallServiceDelivery"));
            }
        }
        throw new Refusal(404, "Feedback " + id + " not found");
    }

    /** Completed feedback by the last six digits, or the dealer's job cards by one contact or number field. */
    private JsonObject searchFeedback(JsonObject b, JsonObject user) {
        String six = str(b, "lastSixDigit").trim().toUpperCase();
        if (!six.isEmpty()) {
            return ok("OK", feedbackRecords(user, f -> str(f.data, "JC_OrderNumber").toUpperCase().endsWith(six)
                    || str(f.data, "hirise_JC_OrderNumber").toUpperCase().endsWith(six)));
        }
        String[][] keys = {{"ContactFirstName", "ContactFirstName"}, {"ContactLastName", "ContactLastName"},
                {"contact_no", "contact_no"}, {"JC_OrderNumber", ""}};
        for (String[] k : keys) {
            String value = str(b, k[0]).trim().toLowerCase();
            if (!value.isEmpty()) {
                return ok("OK", feedbackRows(cards(user, c -> k[1].isEmpty() ? c.number.toLowerCase().endsWith(value)
                        : str(c.request.data, k[1]).toLowerCase().contains(value))));
            }
        }
        throw new Refusal(400, "Please enter a name, mobile number or job card number to search");
    }
}
