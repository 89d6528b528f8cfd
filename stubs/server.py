#!/usr/bin/env python3
"""Small working replacement of the app's server: the endpoints the app calls, with their JSON shapes.

python3 stubs/server.py [--port N] [--data FILE]

State lives in memory, loaded from data.json next to this file. Paths are matched by their
endpoint suffix (host ignored, '//' collapsed, absolute proxy-style request targets accepted).
"""
import argparse, base64, binascii, datetime, json, math, os, re, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

LOCK = threading.RLock()
DB = {}          # collections from data.json, lists of dicts
IMAGES = {}      # relative path -> (bytes, content type)
NEXT = {}        # collection -> next id
STATUS_NAMES = {0: "Pending", 3: "Picked Up", 4: "Delivered", 5: "Partially Delivered"}
MODES = ("byRoad", "byAir", "byTrain")

class Refusal(Exception):
    def __init__(self, code, desc):
        super().__init__(desc)
        self.code, self.desc = code, desc

def envelope(data=None, desc="Success", code=200, **extra):
    out = {"responseCode": code, "responseDescription": desc}
    if data is not None:
        out["data"] = data
    out.update(extra)
    return out

def fmt_ms(ms):
    try:
        return datetime.datetime.fromtimestamp(int(ms) / 1000, datetime.timezone.utc).strftime("%Y-%m-%d %H:%M:%S")
    except (TypeError, ValueError):
        return ""

def now_ms():
    return int(datetime.datetime.now(datetime.timezone.utc).timestamp() * 1000)

def png(rgb, size=8):
    row = b"\x00" + bytes(rgb) * size
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))

def sniff(data):
    return ("image/png" if data.startswith(b"\x89PNG") else "image/jpeg" if data.startswith(b"\xff\xd8")
            else "application/octet-stream")

# ---------------------------------------------------------------- lookups

def find(coll, ident, what=None):
    """Record of collection coll whose id equals ident (compared as text)."""
    key = {"dockets": "docketId", "packetTypes": "packetTypeId", "coLoaders": "callOrderId"}.get(coll, "id")
    s = str(ident if ident is not None else "").strip()
    for rec in DB[coll]:
        if str(rec.get(key)) == s and s != "":
            return rec
    if what:
        raise Refusal(404, "%s not found%s" % (what, ": " + s if s else ""))
    return None

def new_id(coll):
    NEXT[coll] += 1
    return NEXT[coll]

def obj_id(value):
    """The id inside {"id": x} or x itself."""
    if isinstance(value, dict):
        return value.get("id", value.get("callOrderId", value.get("packetTypeId")))
    return value

def text(body, key, required=None):
    v = body.get(key)
    v = "" if v is None else str(v).strip()
    if required and not v:
        raise Refusal(400, required)
    return v

def pin_parts(pin_id):
    pin = find("pincodes", pin_id)
    city = find("cities", pin["cityId"]) if pin else None
    return pin, city, find("states", city["stateId"]) if city else None

def state_json(state):
    return {"id": state["id"], "stateName": state["stateName"]} if state else None

def city_json(city):
    return {"id": city["id"], "cityName": city["cityName"]} if city else None

def drop_none(d):
    return {k: v for k, v in d.items() if v is not None}

# ---------------------------------------------------------------- renderers (the JSON shapes the app's models parse)

def order_json(o):
    fp, fc, fs = pin_parts(o["fromPinCodeId"])
    tp, tc, ts = pin_parts(o["toPinCodeId"])
    pickup = o["type"] == "pickup"
    here_p, here_c, here_s = (fp, fc, fs) if pickup else (tp, tc, ts)
    return drop_none({
        "id": o["id"], "orderNo": o["orderNo"], "name": o["name"], "contactNo": o["contactNo"],
        "city": here_c["cityName"] if here_c else "", "state": here_s["stateName"] if here_s else "",
        "pin": here_p["pinCode"] if here_p else "", "pickupDatetime": o["pickupDatetime"],
        "type": 0 if pickup else 1,
        "fromPinCode": {"id": fp["id"], "pinCode": fp["pinCode"]} if fp else None,
        "toPinCode": {"id": tp["id"], "pinCode": tp["pinCode"]} if tp else None,
        "fromState": state_json(fs), "toState": state_json(ts), "fromCity": city_json(fc), "toCity": city_json(tc),
        "isDocketAvailableForPOD": bool(o.get("isDocketAvailableForPOD")) or any(d["statusId"] == 4 for d in dockets_of(o)),
        "unit": o.get("unit") or {"id": 1, "name": "CM"}, "cftValue": o.get("cftValue", 6.0),
        "client": {"id": o["clientId"]} if o.get("clientId") is not None else None,
    })

def coloader_ref(cid):
    c = find("coLoaders", cid) if cid not in (None, "") else None
    return {"callOrderId": c["callOrderId"], "name": c["name"]} if c else None

def packet_json(p):
    t = find("packetTypes", p["packetTypeId"])
    return drop_none({
        "packetId": p["packetId"], "packetType": {"packetTypeId": t["packetTypeId"], "packetTtype": t["packetTtype"]} if t else None,
        "lengthOfPacket": p["lengthOfPacket"], "width": p["width"], "hightOfPacket": p["hightOfPacket"],
        "weightOfPacket": p["weightOfPacket"], "numberOfPackets": p["numberOfPackets"],
        "volumMatricWeight": p.get("volumMatricWeight", 0.0), "invoiceValue": p.get("invoiceValue", ""),
        "remarks": p.get("remarks", ""), "packetNumber": p.get("packetNumber", ""), "packetImageUrl": p.get("packetImageUrl") or None,
    })

def docket_json(d):
    fp, fc, fs = pin_parts(d["fromPinCodeId"])
    tp, tc, ts = pin_parts(d["toPinCodeId"])
    pins = lambda p, c: {"id": p["id"], "pinCode": p["pinCode"], "city": city_json(c)} if p and c else None
    packets = d.get("packet", [])
    return drop_none({
        "docketId": d["docketId"], "docketNumber": d["docketNumber"], "docketNo": d["docketNo"],
        "toContactPerson": d.get("toContactPerson", ""), "toContactPersonPhone": d.get("toContactPersonPhone", ""),
        "fromContactPersonName": d.get("fromContactPersonName", ""),
        "fromContactPersonMobileNumber": d.get("fromContactPersonMobileNumber", ""),
        "modeOfTransport": d.get("modeOfTransport", "byRoad"), "referenceNumber": d.get("referenceNumber", ""),
        "eWayBillNumber": d.get("eWayBillNumber", ""), "invoicevalue": d.get("invoicevalue", "0"),
        "invoiceNumber": d.get("invoiceNumber", ""), "pickUpAt": d.get("pickUpAt"),
        "delieveryUpAt": d.get("delieveryUpAt") if d.get("delieveryUpAt") else "",
        "totalActualWeight": round(sum(p["weightOfPacket"] * p["numberOfPackets"] for p in packets), 2),
        "editAble": bool(d.get("editAble")) and d["statusId"] == 0, "totalWeight": d.get("totalWeight", ""),
        "imageUrl": d.get("imageUrl", ""),
        "status": {"id": d["statusId"], "name": STATUS_NAMES.get(d["statusId"], "")},
        "docketStatus": STATUS_NAMES.get(d["statusId"], ""),
        "fromPinCodes": pins(fp, fc), "toPinCodes": pins(tp, tc), "fromState": state_json(fs), "toState": state_json(ts),
        "fromAddress": d.get("fromAddress", ""), "toAddress": d.get("toAddress", ""),
        "exptDate": fmt_ms(d.get("exptDate")), "createdDateTime": fmt_ms(d.get("createdDateTime")),
        "remarks": d.get("remarks", ""), "callOrdersType": d.get("callOrdersType", ""),
        "pickedBy": coloader_ref(d.get("pickedBy")), "longhaul": coloader_ref(d.get("longhaul")),
        "delieverdBy": coloader_ref(d.get("delieverdBy")), "consignmentNumber": d.get("consignmentNumber", ""),
        "totalPacketInDocket": sum(p["numberOfPackets"] for p in packets),
        "packet": [packet_json(p) for p in packets], "docketPOD": list(d.get("docketPOD", [])),
        "consigneeId": d.get("consigneeId") if d.get("consigneeId") is not None else "",
        "consignorId": d.get("consignorId") if d.get("consignorId") is not None else "",
    })

def party_json(rec, side):
    p, c, s = pin_parts(rec["pinCodeId"])
    pin = {"id": p["id"], "pinCode": p["pinCode"]} if p else None
    if side == "from":
        return drop_none({"id": rec["id"], "fromContactPersonName": rec["name"], "fromcontactphone": rec["phone"],
                          "fromAddress": rec["address"], "fromCity": city_json(c), "fromPinCodes": pin, "fromState": state_json(s)})
    return drop_none({"id": rec["id"], "toPerson": rec["name"], "toContactPersonPhone": rec["phone"],
                      "toAddress": rec["address"], "toCity": city_json(c), "toPinCodes": pin, "toState": state_json(s)})

# ---------------------------------------------------------------- domain rules

def dockets_of(order):
    return [d for d in DB["dockets"] if str(d.get("orderId")) == str(order["id"])]

def is_done(docket, kind):
    return docket["statusId"] >= 3 if kind == "pickup" else docket["statusId"] == 4

def list_type(query):
    kind = (query.get("type") or "").strip().lower()
    if kind not in ("pickup", "delivery"):
        raise Refusal(400, "type must be pickup or delivery")
    return kind

def user_orders(user_id, kind):
    user = find("users", user_id, "User")
    return [o for o in DB["orders"] if str(o["userId"]) == str(user["id"]) and o["type"] == kind]

def assigned_order(order_id, pud_id):
    order = find("orders", order_id, "Order")
    if pud_id and str(order["userId"]) != str(pud_id):
        find("users", pud_id, "User")
        raise Refusal(403, "Order %s is not assigned to you" % order["orderNo"])
    return order

def docket_for_user(docket_id, pud_id):
    d = find("dockets", docket_id, "Docket")
    find("users", pud_id, "User")
    order = find("orders", d.get("orderId"))
    if order is not None and str(order["userId"]) != str(pud_id):
        raise Refusal(403, "Docket %s is not assigned to you" % d["docketNo"])
    return d

def store_image(path, raw):
    IMAGES[path] = (raw, sniff(raw))
    return path

def decode_b64(value):
    v = str(value or "").strip()
    if not v:
        return None
    if v.startswith("data:") and "," in v:
        v = v.split(",", 1)[1]
    try:
        raw = base64.b64decode(re.sub(r"\s+", "", v), validate=True)
    except (binascii.Error, ValueError):
        return None
    return raw or None

def number(value, what, required=True):
    try:
        f = float(str(value).strip())
    except (TypeError, ValueError):
        f = float("nan")
    if not math.isfinite(f) or f < 0:
        if required:
            raise Refusal(400, "Invalid %s: %s" % (what, value))
        return 0.0
    return int(f) if f == int(f) else f

def pin_by_code(code, city_id, side):
    code = str(code or "").strip()
    if not code:
        raise Refusal(400, "Please select the %s pincode" % side)
    matches = [p for p in DB["pincodes"] if p["pinCode"] == code]
    if not matches:
        raise Refusal(404, "Pincode %s not found" % code)
    same = [p for p in matches if str(p["cityId"]) == str(city_id)]
    if city_id not in (None, "") and not same:
        raise Refusal(400, "Pincode %s does not belong to the %s city" % (code, side))
    return (same or matches)[0]

def save_docket(body, creating):
    user = find("users", body.get("userId"), "User")
    order = find("orders", obj_id(body.get("order")), "Order")
    d = None
    if creating and order["type"] != "pickup":
        raise Refusal(400, "Dockets can only be created on pickup orders")
    if not creating:
        d = find("dockets", body.get("docketId"), "Docket")
        if str(d.get("orderId")) != str(order["id"]):
            raise Refusal(400, "Docket %s does not belong to order %s" % (d["docketNo"], order["orderNo"]))
        if d["statusId"] != 0 or not d.get("editAble"):
            raise Refusal(400, "Docket %s can no longer be edited" % d["docketNo"])
    docket_no = text(body, "docketNo", "Please enter docket number")
    for other in DB["dockets"]:
        if other["docketNo"].lower() == docket_no.lower() and other is not d:
            raise Refusal(409, "Docket number %s already exists" % docket_no)
    mode = text(body, "modeOfTransport") or "byRoad"
    if mode not in MODES:
        raise Refusal(400, "Unknown mode of transport: %s" % mode)
    from_city = find("cities", obj_id(body.get("fromCity")), "From city")
    to_city = find("cities", obj_id(body.get("toCity")), "To city")
    from_pin = pin_by_code((body.get("fromPinCodes") or {}).get("pinCode"), from_city["id"], "from")
    to_pin = pin_by_code((body.get("toPinCodes") or {}).get("pinCode"), to_city["id"], "to")
    text(body, "fromContactPersonName", "Please enter From Name")
    text(body, "toPerson", "Please enter To Name")
    for key, coll in (("consignorId", "consignors"), ("consigneeId", "consignees")):
        if text(body, key):
            find(coll, body[key], key[:-2].capitalize())
    items = body.get("packet") or []
    if not isinstance(items, list) or not items:
        raise Refusal(400, "Please add packet first!")
    third_party = text(body, "callOrdersType") == "thirdParty"
    coloader = lambda key, must=False: (find("coLoaders", obj_id(body.get(key)), "Co-loader")["callOrderId"]
                                        if third_party and (must or body.get(key)) else None)
    picked_by = coloader("pickedBy", must=True)
    is_new = d is None
    if is_new:
        did = new_id("dockets")
        d = {"docketId": did, "docketNumber": "DKT%06d" % did, "orderId": order["id"], "statusId": 0,
             "editAble": True, "createdDateTime": now_ms(), "docketPOD": [], "packet": []}
    old_packets = {str(p["packetId"]): p for p in d.get("packet", [])}
    packets = []
    for i, item in enumerate(items, 1):
        if not isinstance(item, dict):
            raise Refusal(400, "Malformed packet")
        ptype = find("packetTypes", obj_id(item.get("packetType")), "Packet type")
        old = old_packets.get(str(item.get("packetId") or ""))
        pid = old["packetId"] if old else new_id("packets")
        count = int(number(item.get("numberOfPackets", 1), "number of packets"))
        if count < 1:
            raise Refusal(400, "Number of packets must be at least 1")
        p = {"packetId": pid, "packetTypeId": ptype["packetTypeId"],
             "lengthOfPacket": number(item.get("lengthOfPacket"), "length"),
             "width": number(item.get("width"), "width"), "hightOfPacket": number(item.get("hightOfPacket"), "height"),
             "weightOfPacket": number(item.get("weightOfPacket"), "weight"), "numberOfPackets": count,
             "volumMatricWeight": number(item.get("volumMatricWeight"), "volumetric weight", required=False),
             "invoiceValue": text(item, "invoiceValue"), "remarks": text(item, "remarks"),
             "packetNumber": "%s-%d" % (d["docketNumber"], i),
             "packetImageUrl": old.get("packetImageUrl", "") if old else ""}
        raw = decode_b64(item.get("packetImageUrl"))
        if raw:
            p["packetImageUrl"] = store_image("packet/%s.jpg" % pid, raw)
        packets.append(p)
    exp = text(body, "exptDate")
    exp_ms = int(number(exp, "expected date")) if exp else now_ms()
    d.update({
        "docketNo": docket_no, "modeOfTransport": mode, "userId": user["id"],
        "baseBranchId": text(body, "baseBranchId"), "referenceNumber": text(body, "referenceNumber"),
        "eWayBillNumber": text(body, "eWayBillNumber"), "invoicevalue": text(body, "invoicevalue") or "0",
        "invoiceNumber": text(body, "invoiceNumber"), "remarks": text(body, "remarks"),
        "exptDate": exp_ms, "pickUpAt": int(number(text(body, "pickUpAt") or exp_ms, "pickup date")),
        "fromContactPersonName": text(body, "fromContactPersonName"),
        "fromContactPersonMobileNumber": text(body, "fromContactPersonMobileNumber"),
        "fromAddress": text(body, "fromAddress"), "fromPinCodeId": from_pin["id"],
        "toContactPerson": text(body, "toPerson"), "toContactPersonPhone": text(body, "toContactPersonPhone"),
        "toAddress": text(body, "toAddress"), "toPinCodeId": to_pin["id"],
        "consignorId": text(body, "consignorId"), "consigneeId": text(body, "consigneeId"),
        "packet": packets, "totalWeight": text(body, "totalWeight"),
        "callOrdersType": "thirdParty" if third_party else "", "pickedBy": picked_by,
        "longhaul": coloader("longhaul"), "delieverdBy": coloader("delieverdBy"),
        "consignmentNumber": text(body, "consignmentNumber") if third_party else "",
        "unitId": obj_id(body.get("unit")), "cftValue": body.get("cftValue"),
    })
    raw = decode_b64(body.get("imageUrl"))
    if raw:
        d["imageUrl"] = store_image("docket/%s.jpg" % d["docketId"], raw)
    d.setdefault("imageUrl", "")
    if is_new:
        DB["dockets"].append(d)
    verb = "created" if is_new else "updated"
    return envelope({"docketId": d["docketId"], "docketNumber": d["docketNumber"]}, "Docket %s %s" % (docket_no, verb),
                    status="ok", msg="Docket %s %s successfully" % (docket_no, verb))

# ---------------------------------------------------------------- handlers: (query, body, match) -> response

def h_login(q, b, m):
    login = text(b, "email", "Please enter user id!")
    password = text(b, "password", "Please enter password!")
    user = next((u for u in DB["users"] if u["email"].lower() == login.lower() or str(u["id"]) == login), None)
    if user is None or user["password"].lower() != password.lower():
        raise Refusal(401, "Invalid user id or password")
    user["fcmToken"] = text(b, "token")
    branch = find("branches", user.get("branchId"))
    data = {k: user.get(k, "") for k in ("id", "name", "fName", "lName", "address", "photoUrl", "contactNumber",
                                           "email", "designation", "dob")}
    data["branch"] = {"id": branch["id"], "name": branch["name"]} if branch else {"id": user.get("branchId")}
    return envelope(data, "Login successful")

def h_forgot(q, b, m):
    email = (q.get("email") or "").strip()
    if not email:
        raise Refusal(400, "Please enter your e-mail address")
    user = next((u for u in DB["users"] if u["email"].lower() == email.lower()), None)
    if user is None:
        raise Refusal(404, "No user is registered with %s" % email)
    user["resetRequests"] = user.get("resetRequests", 0) + 1
    return envelope(True, "A new password has been sent to your e-mail address.")

def h_change_password(q, b, m):
    """The app sends {"id", "oldPassword", "newPassword"}, the passwords as md5."""
    user = find("users", text(b, "id", "User id is required"), "User")
    old = text(b, "oldPassword", "Old and new password are required").lower()
    new = text(b, "newPassword", "Old and new password are required").lower()
    if old != user["password"].lower():
        raise Refusal(400, "Old password is incorrect")
    if new == old:
        raise Refusal(400, "New password must differ from the old one")
    user["password"] = new
    return envelope(True, "Password changed successfully")

def h_orders(q, b, m):
    kind = list_type(q)
    out = [order_json(o) for o in user_orders(m.group(1), kind)
           if not dockets_of(o) or not all(is_done(d, kind) for d in dockets_of(o))]
    return envelope(out, "Success" if out else "No orders found")

def h_history(q, b, m):
    kind = list_type(q)
    out = [order_json(o) for o in user_orders(m.group(1), kind) if any(is_done(d, kind) for d in dockets_of(o))]
    return envelope(out, "Success" if out else "No history found")

def h_dockets(q, b, m, history=False):
    kind = list_type(q)
    order = assigned_order(m.group(1), (q.get("pudId") or "").strip())
    out = [docket_json(d) for d in dockets_of(order) if not history or is_done(d, kind)]
    return envelope(out, "Success" if out else "No dockets found")

def h_deliver_all(q, b, m):
    ids = b.get("ids")
    if not isinstance(ids, list) or not ids:
        raise Refusal(400, "No dockets to deliver")
    dockets = [find("dockets", i, "Docket") for i in ids]
    for d in dockets:
        if d["statusId"] < 3:
            raise Refusal(400, "Docket %s has not been picked up yet" % d["docketNo"])
    stamp = now_ms()
    for d in dockets:
        if d["statusId"] != 4:
            d.update(statusId=4, editAble=False, delieveryUpAt=stamp)
    return envelope(True, "%d docket(s) delivered" % len(dockets))

def h_pod(q, b, m, files=None):
    d = find("dockets", m.group(1), "Docket")
    part = (files or {}).get("file") or next(iter((files or {}).values()), None)
    if not part or not part[1]:
        raise Refusal(400, "Please attach the POD image as 'file'")
    n = len(d["docketPOD"]) + 1
    while any(p["imageUrl"] == "pod/%s/%d.jpg" % (d["docketId"], n) for p in d["docketPOD"]):
        n += 1
    entry = {"id": new_id("pods"), "imageName": part[0] or "pod_%s_%d.jpg" % (d["docketId"], n),
             "imageUrl": store_image("pod/%s/%d.jpg" % (d["docketId"], n), part[1])}
    d["docketPOD"].append(entry)
    return envelope(entry, "POD added successfully")

def h_picked(q, b, m):
    d = docket_for_user(text(b, "docketId", "docketId is required"), text(q, "pudId", "pudId is required"))
    if d["statusId"] >= 3:
        raise Refusal(400, "Docket %s is already picked up" % d["docketNo"])
    if not d.get("packet"):
        raise Refusal(400, "Please add packet first!")
    d.update(statusId=3, editAble=False, pickUpAt=int(number(b.get("pickUpDate", now_ms()), "pickUpDate")),
             pickupLocation=text(b, "location"), pickUpLat=text(b, "pickUpLat"), pickUpLong=text(b, "pickUplong"),
             pickedUpBy=text(q, "pudId"))
    return envelope(True, "Docket %s picked up" % d["docketNo"])

def h_delivered(q, b, m):
    d = docket_for_user(text(b, "docketId", "docketId is required"), text(q, "pudId", "pudId is required"))
    if d["statusId"] == 4:
        raise Refusal(400, "Docket %s is already delivered" % d["docketNo"])
    if d["statusId"] < 3:
        raise Refusal(400, "Docket %s has not been picked up yet" % d["docketNo"])
    d.update(statusId=4, editAble=False, delieveryUpAt=int(number(b.get("delieveryUpAt", now_ms()), "delieveryUpAt")),
             deliveryLocation=text(b, "location"), deliveryLat=text(b, "delieverypLat"), deliveryLong=text(b, "delieverylong"))
    return envelope(True, "Docket %s delivered" % d["docketNo"])

def h_packet_types(q, b, m):
    return envelope([dict(t) for t in DB["packetTypes"]])

def h_states(q, b, m):
    return envelope([state_json(s) for s in DB["states"]])

def h_cities(q, b, m):
    state = find("states", text(b, "stateId", "stateId is required"), "State")
    return envelope([city_json(c) for c in DB["cities"] if str(c["stateId"]) == str(state["id"])])

def h_pincodes(q, b, m):
    city = find("cities", text(b, "cityId", "cityId is required"), "City")
    return envelope([{k: p[k] for k in ("id", "pinCode", "withInDelieveryArea", "isActive", "isserviceable")}
                     for p in DB["pincodes"] if str(p["cityId"]) == str(city["id"])])

def h_create_consignor(q, b, m):
    name = text(b, "fromContactPersonName", "Please enter From Name")
    phone = text(b, "fromContactPersonPhone", "Please enter From Phone No")
    address = text(b, "fromAddress", "Please enter From Address")
    city = find("cities", obj_id(b.get("fromCity")), "City")
    pin = find("pincodes", obj_id(b.get("fromPinCodes")), "Pincode")
    if str(pin["cityId"]) != str(city["id"]):
        raise Refusal(400, "Pincode %s does not belong to %s" % (pin["pinCode"], city["cityName"]))
    client = find("clients", b["clientId"], "Client") if text(b, "clientId") else None
    branch = find("branches", b["branchId"], "Branch") if text(b, "branchId") else None
    rec = {"id": new_id("consignors"), "name": name, "phone": phone, "address": address, "pinCodeId": pin["id"],
           "clientId": client["id"] if client else None, "branchId": branch["id"] if branch else None}
    DB["consignors"].append(rec)
    return envelope(str(rec["id"]), "Consignor created")

def h_search_party(q, b, m):
    kind = text(b, "type").lower()
    if kind not in ("consignee", "consignor"):
        raise Refusal(400, "type must be Consignee or Consignor")
    name = text(b, "name", "Please enter a name to search")
    if text(b, "id"):
        find("users", b["id"], "User")
    client = text(b, "clientId")
    coll, side = ("consignees", "to") if kind == "consignee" else ("consignors", "from")
    out = [party_json(r, side) for r in DB[coll] if name.lower() in r["name"].lower()
           and (not client or r.get("clientId") is None or str(r["clientId"]) == client)]
    return envelope(out, "Success" if out else "No %s found for '%s'" % (kind, name))

def h_coloaders(q, b, m):
    return envelope([{"callOrderId": c["callOrderId"], "name": c["name"]} for c in DB["coLoaders"]])

def h_quick_docket(q, b, m):
    docket_no = text(b, "docketNo", "Please enter docket number")
    code = text(b, "clientCode", "Please enter client code")
    cons_no = text(b, "consignmentNumber", "Please enter consignment number")
    user = find("users", b.get("userId"), "User")
    coloader = find("coLoaders", obj_id(b.get("delieverdBy")), "Co-loader")
    client = next((c for c in DB["clients"] if c["code"].lower() == code.lower()), None)
    if client is None:
        raise Refusal(404, "Unknown client code %s" % code)
    if any(d["docketNo"].lower() == docket_no.lower() for d in DB["dockets"]):
        raise Refusal(409, "Docket number %s already exists" % docket_no)
    did = new_id("dockets")
    d = {"docketId": did, "docketNumber": "DKT%06d" % did, "docketNo": docket_no, "orderId": None, "statusId": 0,
         "editAble": False, "createdDateTime": now_ms(), "pickUpAt": now_ms(), "userId": user["id"],
         "clientId": client["id"], "callOrdersType": "thirdParty", "delieverdBy": coloader["callOrderId"],
         "consignmentNumber": cons_no, "fromPinCodeId": None, "toPinCodeId": None, "packet": [], "docketPOD": [],
         "quick": True}
    DB["dockets"].append(d)
    return envelope({"docketId": did, "docketNumber": d["docketNumber"]},
                    "Docket %s created for %s via %s" % (docket_no, client["name"], coloader["name"].strip()))

def h_update_location(q, b, m):
    user = find("users", text(b, "id", "id is required"), "User")
    parts = text(b, "deviceLatLong", "deviceLatLong is required").split(",")
    try:
        lat, lon = float(parts[0]), float(parts[1])
        assert len(parts) == 2 and -90 <= lat <= 90 and -180 <= lon <= 180
    except (ValueError, IndexError, AssertionError):
        raise Refusal(400, "deviceLatLong must be 'lat,lon'")
    user["lastLocation"] = {"lat": lat, "lng": lon, "at": now_ms()}
    return envelope(True, "Location updated")

def h_place_details(q, b, m):
    base = {"html_attributions": []}
    if not q.get("key"):
        return dict(base, status="REQUEST_DENIED", error_message="You must use an API key to authenticate each request.")
    ref = q.get("reference") or ""
    if not ref:
        return dict(base, status="INVALID_REQUEST")
    place = next((p for p in DB["places"] if p["reference"] == ref), None)
    if place is None:
        return dict(base, status="NOT_FOUND")
    return dict(base, status="OK", result={
        "formatted_address": place["formatted_address"], "name": place["name"], "place_id": place["place_id"],
        "reference": place["reference"],
        "geometry": {"location": {"lat": float(place["lat"]), "lng": float(place["lng"])}}})

ROUTES = [  # (methods, suffix pattern, handler); the pattern must match the end of the path
    ("POST", r"login/v1/login", h_login),
    ("GET", r"forgotPassword/email", h_forgot),
    ("POST", r"changePassword", h_change_password),
    ("GET", r"mobile/v1/getOrderList/([^/]+)", h_orders),
    ("GET", r"mobile/v1/getOrderHistoryList/([^/]+)", h_history),
    ("GET", r"mobile/v1/getDocketList/([^/]+)", h_dockets),
    ("GET", r"mobile/v1/getDocketHistoryList/([^/]+)", lambda q, b, m: h_dockets(q, b, m, history=True)),
    ("POST", r"mobile/v1/deliverAllDocket", h_deliver_all),
    ("POST", r"mobile/v1/updateDocketWithPOD/([^/]+)", h_pod),
    ("POST", r"mobile/v1/updatePickupLocationAndDateOfDocket", h_picked),
    ("POST", r"mobile/v1/updateDeliveryLocationAndDateOfDocketWithPOD", h_delivered),
    ("GET", r"sp3_v1_web/get/all/packet/type", h_packet_types),
    ("GET", r"web/get/all/state", h_states),
    ("POST", r"web/get/all/city", h_cities),
    ("POST", r"web/get/pinCode/by/city", h_pincodes),
    ("POST", r"v3_common-web/v1/create/consignor", h_create_consignor),
    ("POST", r"mobile/v1/searchConsignorConsignee", h_search_party),
    ("GET", r"call/orders/get/call/orders", h_coloaders),
    ("GET", r"call/orders/get/allco-loaders", h_coloaders),
    ("POST", r"mobile/v1/createQuickDocket", h_quick_docket),
    ("POST", r"sp3_v1_web/create/docket", lambda q, b, m: save_docket(b, creating=True)),
    ("POST", r"sp3_v1_web/update/docket", lambda q, b, m: save_docket(b, creating=False)),
    ("POST", r"updateLocation", h_update_location),
    ("GET", r"maps/api/place/details/json", h_place_details),
]
ROUTES = [(methods.split(), re.compile(r"(?:^|/)" + pat + r"$"), fn) for methods, pat, fn in ROUTES]

# ---------------------------------------------------------------- HTTP plumbing

def parse_multipart(body, ctype):
    """{field name: (filename, bytes)} by a plain split on the boundary."""
    mt = re.search(r'boundary="?([^";]+)"?', ctype or "")
    if not mt:
        return {}
    out = {}
    for chunk in body.split(b"--" + mt.group(1).encode("latin-1"))[1:]:
        if chunk.startswith(b"--"):
            break
        head, sep, data = chunk.partition(b"\r\n\r\n")
        data = data[:-2] if data.endswith(b"\r\n") else data
        head = head.decode("utf-8", "replace")
        name = re.search(r'\bname="([^"]*)"', head)
        fname = re.search(r'\bfilename="([^"]*)"', head)
        out[name.group(1) if name else "file"] = (fname.group(1) if fname else "", data)
    return out

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "ltl-stub/1.0"

    def read_body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def send(self, status, payload, ctype="application/json; charset=utf-8"):
        if not isinstance(payload, bytes):
            payload = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(payload)

    def handle_any(self):
        target = self.path
        if re.match(r"(?i)https?://", target):
            parts = urlsplit(target)
            target = parts.path + ("?" + parts.query if parts.query else "")
        path, _, query = target.partition("?")
        path = re.sub(r"/+", "/", path).strip("/")
        q = {k: v[-1] for k, v in parse_qs(query, keep_blank_values=True).items()}
        raw = self.read_body()
        with LOCK:
            if self.command in ("GET", "HEAD"):
                img = IMAGES.get(path) or next((v for k, v in IMAGES.items() if path.endswith("/" + k)), None)
                if img:
                    return self.send(200, img[0], img[1])
            for methods, rx, fn in ROUTES:
                m = rx.search(path)
                if not m:
                    continue
                if self.command not in methods and not (self.command == "HEAD" and "GET" in methods):
                    return self.send(200, envelope(code=405, desc="Method %s not allowed here" % self.command))
                try:
                    ctype = self.headers.get("Content-Type") or ""
                    if "multipart/form-data" in ctype.lower():
                        return self.send(200, fn(q, {}, m, files=parse_multipart(raw, ctype)) if fn is h_pod
                                         else fn(q, {}, m))
                    body = {}
                    if raw.strip():
                        if "x-www-form-urlencoded" in ctype.lower() and not raw.lstrip().startswith(b"{"):
                            body = {k: v[-1] for k, v in parse_qs(raw.decode("utf-8", "replace")).items()}
                        else:
                            try:
                                body = json.loads(raw.decode("utf-8"))
                            except (ValueError, UnicodeDecodeError):
                                raise Refusal(400, "Malformed JSON body")
                            if not isinstance(body, dict):
                                raise Refusal(400, "JSON body must be an object")
                    return self.send(200, fn(q, body, m))
                except Refusal as r:
                    return self.send(200, envelope(code=r.code, desc=r.desc))
                except Exception as e:  # a bug here must still answer, visibly
                    import traceback
                    traceback.print_exc()
                    return self.send(200, envelope(code=500, desc="Server error: %s" % e))
        self.send(404, envelope(code=404, desc="No such endpoint: /" + path))

    do_GET = do_POST = do_PUT = do_HEAD = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write("[stub] %s\n" % (fmt % args))

def load(path):
    with open(path, encoding="utf-8") as f:
        data = json.load(f)
    DB.clear(); IMAGES.clear(); NEXT.clear()
    for key in ("users", "branches", "clients", "states", "cities", "pincodes", "packetTypes", "coLoaders",
                "consignors", "consignees", "orders", "dockets", "places"):
        DB[key] = data.get(key, [])
    ids = lambda rows, k: [int(r[k]) for r in rows if str(r.get(k, "")).isdigit()]
    NEXT["dockets"] = max(ids(DB["dockets"], "docketId") + [5000])
    NEXT["packets"] = max(ids([p for d in DB["dockets"] for p in d.get("packet", [])], "packetId") + [8000])
    NEXT["pods"] = max(ids([p for d in DB["dockets"] for p in d.get("docketPOD", [])], "id") + [9000])
    NEXT["consignors"] = max(ids(DB["consignors"], "id") + [600])
    # Seeded image paths get small generated PNGs, each in its own colour.
    paths = [d.get("imageUrl") for d in DB["dockets"]] + [p.get("packetImageUrl") for d in DB["dockets"]
             for p in d.get("packet", [])] + [p.get("imageUrl") for d in DB["dockets"] for p in d.get("docketPOD", [])]
    for i, p in enumerate(x for x in paths if x):
        IMAGES[p] = (png(((70 * i + 40) % 256, (130 + 50 * i) % 256, (200 - 30 * i) % 256)), "image/png")

def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8089)
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    args = ap.parse_args()
    load(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()

if __name__ == "__main__":
    main()
