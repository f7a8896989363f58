// Replacement for the app's backend (not reachable here): an in-memory HTTP/JSON server answering
// exactly the calls of the app's Retrofit interface (unnamed.ApiClient).
// Also the SMS gateway stand-in (codes printed) and stub-only calls that act as support and as
// the other parties (carriers, companies, manager). Run: main(port); tests: start(0) ... stop().
package contractor.stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

typealias Rec = MutableMap<String, Any?>

class StubServer private constructor(private val http: HttpServer) {
    class Fail(val code: Int, msg: String) : Exception(msg)
    class Req(val p: Map<String, String>) {
        val phone get() = this["phone"]
        lateinit var me: Rec // the caller's profile, once phone and token are checked
        operator fun get(k: String) = p[k] ?: ""
        fun page() = p["page"]?.toIntOrNull() ?: 1
    }

    val url get() = "http://127.0.0.1:${http.address.port}/"
    private val gson = Gson()
    private val routes = HashMap<String, Pair<Boolean, (Req) -> Any?>>()
    private var seq = 100

    // Accounts: phone -> last code sent / current token / profile.
    private val codes = HashMap<String, String>()
    private val tokens = HashMap<String, String>()
    private val profiles = HashMap<String, Rec>()

    init {
        http.createContext("/") { handle(it) }
        routes()
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        var code = 200
        var type = "text/plain"
        val body = try {
            val form = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val p = parse(ex.requestURI.rawQuery) + parse(form)
            val path = ex.requestURI.path.trimEnd('/')
            val (open, route) = routes[path] ?: throw Fail(404, "no route $path")
            val req = Req(p)
            when (val out = synchronized(this) { if (!open) req.me = auth(req.phone, req["token"]); route(req) }) {
                is String -> out
                null -> ""
                else -> gson.toJson(out).also { type = "application/json" }
            }
        } catch (f: Fail) {
            code = f.code; f.message.orEmpty()
        } catch (e: Exception) {
            code = 500; e.toString()
        }
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parse(s: String?): Map<String, String> =
        if (s.isNullOrEmpty()) emptyMap() else s.split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            URLDecoder.decode(k, "UTF-8") to (if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8"))
        }

    private fun on(path: String, open: Boolean = false, h: (Req) -> Any?) { routes[path] = open to h }

    private fun next() = (++seq).toString()

    /** Checks that [token] is the one issued to [phone]; answers 401 otherwise. */
    private fun auth(phone: String, token: String): Rec {
        if (phone.isEmpty() || tokens[phone] != token) throw Fail(401, "توکن نامعتبر است")
        return profiles.getValue(phone)
    }

    /** Page [page] (1-based) of [list], 10 rows a page. */
    private fun <T> page(list: List<T>, page: Int): List<T> = list.drop((page - 1).coerceAtLeast(0) * 10).take(10)

    /** The SMS gateway stand-in: a fresh 6-digit code, printed. */
    private fun sendCode(phone: String) {
        val c = Random.nextInt(100000, 1000000).toString()
        codes[phone] = c
        println("SMS to $phone: code $c")
    }

    private fun newProfile(phone: String): Rec =
        rec("contractorTokenID" to next(), "mobile" to phone, "mode" to "1", "isActive" to "0")

    private fun rec(vararg p: Pair<String, Any?>): Rec = linkedMapOf(*p)
    private fun digits(r: Req, k: String) = r[k].also { if (it.toLongOrNull() == null) throw Fail(406, "$k must be digits") }
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    private fun out(r: Map<String, Any?>) = r.filterKeys { !it.startsWith("_") }
    private fun <T> rows(m: HashMap<String, MutableList<T>>, phone: String) = m.getOrPut(phone) { ArrayList() }
    private fun sum(l: List<Rec>, k: String) = l.sumOf { (it[k] as String?)?.toLongOrNull() ?: 0L }

    // Loads (GetCargoForContractor fields, _owner, _deleted) and carriers' bids on them
    // (biddingID, cargoID, companyUserID, tel, _price, _state open|agreed|finished, _at).
    private val cargos = ArrayList<Rec>()
    private val bids = ArrayList<Rec>()
    private val redress = ArrayList<Rec>()                        // RedressDataResponse, _owner, _follow
    private val inquiries = ArrayList<Rec>()                      // CompanyList, _owner, _company
    private val given = ArrayList<Rec>()                          // scores given by contractors to companies
    private val about = HashMap<String, MutableList<Rec>>()       // scores about a contractor
    private val messages = HashMap<String, MutableList<Rec>>()
    private val wallet = HashMap<String, MutableList<Rec>>()
    private val devices = HashMap<String, String>()

    private fun cargo(id: String, phone: String?) =
        cargos.find { it["cargoID"] == id && (phone == null || it["_owner"] == phone) } ?: throw Fail(404, "بار یافت نشد")

    private fun bid(id: String, phone: String, vararg states: String) = bids.find {
        it["biddingID"] == id && it["_state"] in states && cargo(it["cargoID"] as String, null)["_owner"] == phone
    } ?: throw Fail(404, "پیشنهاد یافت نشد")

    /** The load with its remaining car count computed from the bids. */
    private fun counted(c: Rec): Rec {
        val taken = bids.count { it["cargoID"] == c["cargoID"] && it["_state"] != "open" }
        c["remain"] = ((c["carCount"] as String?)?.toIntOrNull() ?: 0).minus(taken).coerceAtLeast(0).toString()
        return c
    }

    /** A bid as a row of the offers / agreed / done lists. */
    private fun row(b: Rec): Map<String, Any?> {
        val c = counted(cargo(b["cargoID"] as String, null))
        val m: Rec = rec("biddingID" to b["biddingID"], "cargoID" to b["cargoID"], "tel" to b["tel"])
        for (k in listOf("cityName", "stateName", "targetCityName", "targetStateName", "loaderType", "goodType", "cargoCode",
            "remain", "weight", "carCount", "packingName", "goodDescription", "minimumShippingPrice")) m[k] = c[k]
        m["loadingDateTime"] = c["loadingDateTime"] ?: ""
        m["maximumShippingPrice"] = b["_price"]
        m["freightCompany"] = b["_price"]
        m["companyUserID"] = b["companyUserID"]
        m["submitDateTime"] = b["_at"]
        return m
    }

    private fun bidRows(phone: String, state: String, page: Int) = page(bids.filter {
        it["_state"] == state && cargo(it["cargoID"] as String, null)["_owner"] == phone
    }.asReversed(), page).map { row(it) }

    private fun routes() {
        on("/auth/send-otp", open = true) {
            val phone = it["phone"]
            if (!phone.matches(Regex("\\d{11}"))) throw Fail(404, "شماره یافت نشد")
            profiles.getOrPut(phone) { newProfile(phone) }
            sendCode(phone); "ok"
        }
        on("/auth/verify-otp", open = true) {
            val phone = it["phone"]
            if (it["otp"].isEmpty() || codes[phone] != it["otp"]) throw Fail(406, "کد وارد شده درست نیست")
            codes.remove(phone)
            UUID.randomUUID().toString().replace("-", "").also { t -> tokens[phone] = t }
        }
        on("/device/register") { devices[it.phone] = it["code"]; "ok" }
        on("/profile/get") { out(it.me) }
        on("/profile/update") { r ->
            for (k in listOf("firstName", "lastName", "fatherName", "nationalCode", "stateName", "cityName", "address", "mainBoss",
                "bossMobile", "coordinator", "coordinatorMobile", "fax", "mail", "website", "postalCode", "mode")) r.me[k] = r[k]
            r.me["phone"] = r["tel"]; "ok"
        }
        on("/cargo/add") { r ->
            val id = next()
            // loaderType as the loader picker's labels (in its order), so the edit sheet reads them back
            val labels = linkedMapOf("kafi" to "کفی", "baghaldar" to "اتاقدار/ بغلدار", "otaghdar" to "اتاقدار/ بغلدار", "compressi" to "کمپرسی",
                "mosaghafchadori" to "مسقف چادری", "mosaghaffelezi" to "مسقف فلزی", "kamarshekan" to "کمرشکن", "bonker" to "بونکر", "tunker" to "تانکر",
                "yakhchaldar" to "یخچالدار", "jambo" to "جامبو", "buzhi" to "بوژی", "savarikesh" to "سواری کش", "motorsikletbar" to "موتورسیکلت بر",
                "kafikeshoee" to "کفی کشویی")
            cargos += rec("goodStatus" to "1", "cargoID" to id, "cargoCode" to "B$id",
                "name" to r["contractorName"], "tel" to r["tel"], "stateName" to r["statename"], "stateCode" to r["statecode"],
                "cityName" to r["cityName"], "cityCode" to r["cityCode"], "targetStateName" to r["targetstatename"],
                "targetStateCode" to r["targetstatecode"], "targetCityName" to r["targetCityName"], "targetCityCode" to r["targetCityCode"],
                "goodType" to r["goodtype"], "carCount" to r["carcount"], "goodDescription" to r["gooddescription"], "weight" to r["goodweight"],
                "packingID" to r["packingid"], "packingName" to r["packingname"], "shipmentType" to r["shipmenttype"],
                "loaderType" to labels.filter { r[it.key] == "1" }.values.distinct().joinToString(", "), "vanet" to r["vanet"], "kamyoonet" to r["kamyoonet"],
                "khavar" to r["khavar"], "tak" to r["tak"], "joft" to r["joft"], "tereily" to r["tereily"], "nohsadoYazdah" to r["nohsadoyazdah"],
                "submitDateTime" to now(), "loadingDateTime" to r["loadingDateTime"], "loadingDate" to r["loadingDateTime"],
                "minimumShippingPrice" to r["minimumShippingPrice"], "maximumShippingPrice" to r["maximumShippingPrice"], "_owner" to r.phone)
            "ok"
        }
        on("/cargo/list") { r -> page(cargos.filter { it["_owner"] == r.phone && it["_deleted"] == null }.asReversed(), r.page()).map { out(counted(it)) } }
        on("/cargo/edit") { r ->
            val c = cargo(r["cargoId"], r.phone)
            for ((k, f) in listOf("stateName" to "originProvince", "cityName" to "originCity", "targetStateName" to "destinationProvince",
                "targetCityName" to "destinationCity", "loaderType" to "vehicleType", "goodType" to "cargoType", "weight" to "weight",
                "minimumShippingPrice" to "price", "shipmentType" to "paymentType", "goodDescription" to "description")) if (r[f] != "") c[k] = r[f]
            // a field sent as "" leaves the stored value unchanged
            if (r["loadingDate"] != "") { c["loadingDateTime"] = (r["loadingDate"] + " " + r["loadingTime"]).trim(); c["loadingDate"] = r["loadingDate"] }; "ok"
        }
        on("/cargo/delete") { r ->
            val c = cargo(r["cargoId"], r.phone)
            c["_deleted"] = "1"; bids.removeAll { it["cargoID"] == c["cargoID"] }; "ok"
        }
        on("/cargo/offers") { r -> val c = cargo(r["cargoId"], r.phone); bids.filter { it["cargoID"] == c["cargoID"] && it["_state"] == "open" }.map { row(it) } }
        on("/offers/list") { bidRows(it.phone, "open", it.page()) }
        on("/bills/agreed") { bidRows(it.phone, "agreed", it.page()) }
        on("/bills/finished") { bidRows(it.phone, "finished", it.page()) }
        on("/bidding/accept") { r ->
            val b = bid(r["biddingId"], r.phone, "open")
            if (counted(cargo(b["cargoID"] as String, null))["remain"] == "0") throw Fail(406, "ظرفیت بار پر است")
            b["_state"] = "agreed"; b["_at"] = now(); "ok"
        }
        on("/bidding/delete") { r -> bids.remove(bid(r["biddingId"], r.phone, "open", "agreed")); "ok" }
        on("/redress/request") { r ->
            val b = bids.find { it["cargoID"] == r["freegoodid"] && it["_state"] == "finished" } ?: throw Fail(404, "بار یافت نشد")
            val c = cargo(b["cargoID"] as String, r.phone)
            newRedress(r.phone, c["cityName"], c["stateName"], c["targetCityName"], c["targetStateName"], "", b["_price"])
        }
        on("/redress/create") { r ->
            newRedress(r.phone, r["cityName"], r["statename"], r["targetCityName"], r["targetstatename"], r["descriptionredress"], r["price"])
        }
        on("/redress/update") { r ->
            // no freightid: opens a complaint about the finished load freegoodid, desc its text and first follow-up
            val id = r["freightid"].ifEmpty {
                val b = bids.find { it["cargoID"] == r["freegoodid"] && it["_state"] == "finished" } ?: throw Fail(404, "بار یافت نشد")
                val c = cargo(b["cargoID"] as String, r.phone)
                newRedress(r.phone, c["cityName"], c["stateName"], c["targetCityName"], c["targetStateName"], r["desc"], b["_price"])
                redress.last().also { it["redressCode"] = c["cargoCode"] }["redressID"] as String
            }
            follow(id, r.phone).add(rec("description" to r["desc"], "createdAt" to now())); "ok"
        }
        on("/redress/list") { r -> mapOf("data" to page(redress.filter { it["_owner"] == r.phone }.asReversed(), r.page()).map { out(it) }) }
        on("/redress/follow-ups") { r -> mapOf("data" to page(follow(r["redressId"], r.phone), r.page())) }
        on("/inquiries/list") { r ->
            page(inquiries.filter { it["_owner"] == r.phone }.asReversed(), r.page()).map { q ->
                val s = given.filter { it["companyUserId"] == q["_company"] }
                q["numberScores"] = s.size.toString()
                q["score"] = if (s.isEmpty()) "0" else "%.1f".format(Locale.US, s.map { (it["rating"] as String).toFloat() }.average())
                out(q)
            }
        }
        on("/inquiries/confirm") { r -> inquiry(r)["isUse"] = 1; "ok" }
        on("/inquiries/reject") { r -> inquiry(r).apply { this["isUse"] = 2; this["isReject"] = 1 }; "ok" }
        on("/scores/submit") { r ->
            if (r["rating"].toFloatOrNull() == null) throw Fail(406, "امتیاز نامعتبر است")
            bids.find { it["cargoID"] == r["cargoId"] && it["companyUserID"] == r["companyUserId"] && it["_state"] == "finished" &&
                cargo(r["cargoId"], null)["_owner"] == r.phone } ?: throw Fail(404, "بار یافت نشد")
            given += rec().apply { for (k in listOf("companyUserId", "cargoId", "rating", "reasons", "comment")) put(k, r[k]) }
            "ok"
        }
        on("/scores/list") { r -> page(rows(about, r.phone).asReversed(), r.page()) }
        on("/messages/list") { r -> mapOf("notifications" to rows(messages, r.phone).asReversed()) }
        on("/wallet/list") { r ->
            val l = rows(wallet, r.phone)
            val w = sum(l.filter { it["status"] == "1" }, "creditor")
            val b = sum(inquiries.filter { it["_owner"] == r.phone && it["isUse"] == 1 }, "freight")
            mapOf("data" to page(l.asReversed(), r.page()), "wallet" to "$w", "blocked" to "$b", "total" to "${w - b}")
        }

        // Stub-only calls (the app never makes them): SMS inbox, support, and the other parties.
        on("/stub/last-code", open = true) { codes[it["phone"]] ?: throw Fail(404, "no code") }
        on("/stub/activate", open = true) { (profiles[it["phone"]] ?: throw Fail(404, "no account"))["isActive"] = "1"; "ok" }
        // A carrier company bids on a load: cargoId, price, tel, companyUserId.
        on("/stub/offer", open = true) { r ->
            val c = cargo(r["cargoId"], null)
            if (c["_deleted"] != null) throw Fail(404, "بار یافت نشد")
            val id = next()
            bids += rec("biddingID" to id, "cargoID" to c["cargoID"], "companyUserID" to r["companyUserId"], "tel" to r["tel"],
                "_price" to digits(r, "price"), "_state" to "open", "_at" to now())
            id
        }
        // The carrier delivers an agreed load: biddingId.
        on("/stub/finish", open = true) { r ->
            (bids.find { it["biddingID"] == r["biddingId"] && it["_state"] == "agreed" } ?: throw Fail(404, "توافق یافت نشد"))["_state"] = "finished"
            "ok"
        }
        // A company sends an inquiry to a contractor: phone, companyUserId, companyName, companyMobile, cityName, address, freight.
        on("/stub/inquiry", open = true) { r ->
            val id = next()
            inquiries += rec("inquiryID" to id, "cityName" to r["cityName"], "address" to r["address"], "freight" to digits(r, "freight"),
                "companyName" to r["companyName"], "isUse" to 0, "isReject" to 0, "companyMobile" to r["companyMobile"],
                "_owner" to r["phone"], "_company" to r["companyUserId"])
            id
        }
        // A company scores a contractor: phone, title, comment, score.
        on("/stub/score", open = true) { r ->
            rows(about, r["phone"]) += rec("title" to r["title"], "comment" to r["comment"], "score" to r["score"].also {
                if (it.toFloatOrNull() == null) throw Fail(406, "score must be a number") }); "ok"
        }
        // The manager sends a message: phone, title, message.
        on("/stub/message", open = true) { r ->
            rows(messages, r["phone"]) += rec("title" to r["title"], "message" to r["message"], "createdAt" to now()); "ok"
        }
        // A wallet transaction: phone, creditor, description, status ("1" success).
        on("/stub/wallet", open = true) { r ->
            rows(wallet, r["phone"]) += rec("status" to (r.p["status"] ?: "1"), "description" to r["description"],
                "date" to now(), "creditor" to digits(r, "creditor")); "ok"
        }
    }

    private fun newRedress(phone: String, vararg v: Any?): String {
        val id = next()
        redress += rec("redressID" to id, "cityName" to v[0], "stateName" to v[1], "targetCityName" to v[2],
            "targetStateName" to v[3], "descriptionRedress" to v[4], "price" to v[5], "redressCode" to "R$id",
            "_owner" to phone, "_follow" to ArrayList<Rec>())
        return "ok"
    }

    @Suppress("UNCHECKED_CAST")
    private fun follow(id: String, phone: String) =
        (redress.find { it["redressID"] == id && it["_owner"] == phone } ?: throw Fail(404, "شکایت یافت نشد"))["_follow"] as MutableList<Rec>

    private fun inquiry(r: Req) = inquiries.find { it["inquiryID"] == r["inquiryId"] && it["_owner"] == r.phone } ?: throw Fail(404, "استعلام یافت نشد")

    companion object {
        fun start(port: Int = 0) = StubServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.firstOrNull()?.toInt() ?: 8080)
            println("stub server at ${s.url}")
        }
    }
}
