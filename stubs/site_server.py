#!/usr/bin/env python3
"""Small working replacement of the site's server, which can't be had here: the endpoints that the app calls.

Usage: python3 stubs/site_server.py PORT [DATA]. It listens on 127.0.0.1:PORT. Accounts, sites and visitors come
from DATA (site_data.json beside this file); sign-ins, people visited, answers and sign-outs are recorded in memory
while it runs, and every reply is computed from both.
"""
import html
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "site_data.json")))
SIGNINS = []  # each: visitor, site, timein, timeout, personvisiting, answers


class NotFound(Exception):
    pass


def account(email):
    for a in DATA["accounts"]:
        if a["email"].lower() == (email or "").lower():
            return a
    raise NotFound("Unknown account")


def site(email):
    return DATA["sites"][account(email)["site"]]


def visitor(qrcode):
    for v in DATA["visitors"]:
        if v["qrcode"] == qrcode:
            return v
    raise NotFound("Unknown QR code")


def sign_in(p):
    s = {"visitor": visitor(p["qrcode"]), "site": account(p["loginuser"])["site"], "timein": time.strftime("%Y-%m-%d %H:%M"),
         "timeout": None, "personvisiting": "", "answers": {}}
    SIGNINS.append(s)
    return {"status": "success", "message": name(s["visitor"]) + " signed in"}


def name(v):
    return v["firstname"] + " " + v["lastname"]


def page(title, rows):
    cells = "".join("<tr>%s</tr>" % "".join("<td>%s</td>" % html.escape(str(c)) for c in r) for r in rows)
    return "<html><body><h1>%s</h1><table>%s</table></body></html>" % (html.escape(title), cells or "<tr><td>None</td></tr>")


def signins(email, keep):
    at = account(email)["site"]
    return [s for s in SIGNINS if s["site"] == at and keep(s)]


def latest(email, visitor_email=""):
    """The newest sign-in at the account's site, of the visitor with visitor_email when one is given."""
    found = signins(email, lambda s: not visitor_email or s["visitor"]["email"].lower() == visitor_email.lower())
    if not found:
        raise NotFound("No sign-in at this site")
    return found[-1]


def person_visited(p):
    s = latest(p["loggined"])
    if s["visitor"]["qrcode"] != p["qrcode"]:
        raise NotFound("That visitor is not signed in here")
    s["personvisiting"] = p["personvisiting"]
    return {"status": "success", "message": "Visiting " + p["personvisiting"]}


def answers(p):
    s = latest(p.pop("loggedin"))
    s["answers"] = p
    return {"status": "success", "message": "Answers recorded"}


def check_out(p):
    for s in signins(p["loggedin"], lambda s: s["timeout"] is None):
        v = s["visitor"]
        if v["firstname"].lower() == p["name"].lower() and v["email"].lower() == p["email"].lower():
            s["timeout"] = time.strftime("%Y-%m-%d %H:%M")
            return {"status": "success", "message": "%s signed out at %s" % (name(v), s["timeout"])}
    return {"status": "error"}


def details(v):
    times = [s["timein"] for s in SIGNINS if s["visitor"] is v]
    return [{"Name": name(v)}, {"Email": v["email"]}, {"Company": v["company"]},
            {"Last sign-in": times[-1] if times else "Never"}]


def qr_check(p):
    account(p["loggedin"])
    if "qrcode" in p:
        found = [v for v in DATA["visitors"] if v["qrcode"] == p["qrcode"]]
    else:
        text = p.get("search", "").lower()
        found = [v for v in DATA["visitors"]
                 if text in name(v).lower() or text in v["email"].lower()
                 or text in v["company"].lower()]
    return {"data": {"fields": [f for v in found for f in details(v)]}}


def printout(p):
    s = latest(p["c"], p.get("email", ""))
    return page("Visitor sign-in", [("Name", name(s["visitor"])), ("Company", s["visitor"]["company"]),
                                    ("Person visited", s["personvisiting"]), ("Time", s["timein"])])


def login(p):
    try:
        a = account(p["username"])
    except NotFound:
        a = None
    if a is None or a["password"] != p["password"]:
        return {"status": "error", "message": "Invalid email or password"}
    user = {k: a[k] for k in ("firstname", "lastname", "email", "company", "site", "phone", "type")}
    return {"status": "success", "message": "Logged in", "data": {"user_detials": user}}


ENDPOINTS = {
    "loginworksign.php": login,
    "customsignintextsignin.php": lambda p: {"customsigntext": site(p["email"])["signintext"]},
    "customsignintextsignout.php": lambda p: {"customsigntext": site(p["email"])["signouttext"]},
    "prescreenshowscanshow.php": lambda p: {"prescreen": site(p["loggedin"])["informus"]},
    "personvisitingshowfromscan.php": lambda p: {"prescreen": site(p["loggedin"])["personvisiting"]},
    "readqrscan.php": sign_in,
    "readqrscanadminuser.php": sign_in,
    "personvisitingfeed.php": lambda p: {"status": "success", "data": {
        "dropdowns": [{"personvisiting": n} for n in site(p["client"])["persons"]]}},
    "personvisit.php": person_visited,
    "formfields.php": lambda p: {"status": "success", "data": {"fields": site(p["loggedin"])["formfields"]}},
    "trainingqualprocess.php": answers,
    "printshow.php": lambda p: {"printing": site(p["loggedin"])["printing"]},
    "finalscreentext.php": lambda p: json.dumps({"printing": site(p["loggedin"])["finaltext"]})[1:-1],
    "printout.php": printout,
    "worksigntoday.php": lambda p: page("Signed in today", [
        (name(s["visitor"]), s["visitor"]["company"], s["timein"])
        for s in signins(p["email"], lambda s: s["timein"].startswith(time.strftime("%Y-%m-%d")))]),
    "worksigninductions.php": lambda p: page("Inductions", [
        (name(s["visitor"]), q, a) for s in signins(p["email"], lambda s: s["answers"]) for q, a in s["answers"].items()]),
    "statusworksign.php": lambda p: page("On site now", [
        (name(s["visitor"]), s["visitor"]["company"], s["timein"])
        for s in signins(p["email"], lambda s: s["timeout"] is None)]),
    "checkout.php": check_out,
    "qrcheckresponsenew.php": qr_check,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, params):
        url = urlsplit(self.path)
        params.update({k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()})
        endpoint = ENDPOINTS.get(url.path.lstrip("/"))
        try:
            if endpoint is None:
                raise NotFound("Unknown endpoint")
            reply, status = endpoint(params), 200
        except (NotFound, KeyError) as e:
            reply, status = {"status": "error", "message": str(e)}, 404
        body = (reply if isinstance(reply, str) else json.dumps(reply)).encode()
        self.send_response(status)
        self.send_header("Content-Type", "text/html" if body.startswith(b"<html>") else "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        self.answer({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("site server on http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()
