#!/usr/bin/env python3
# Stand-in for the app's backend, for local runs and tests. It is NOT the real server: it keeps
# users, bids and transactions in memory (lost on exit) and reads markets, rates, limits, contact
# values, notices, payment/bonus settings and chart results from data.json beside this file.
# Run: python3 stubs/server/server.py [--port 8080]   (or set STUB_PORT); it binds 127.0.0.1.
# To add an endpoint: write a handler taking the request dict and returning a reply dict, put it
# in its area's section below and add it to ROUTES at the bottom.
import argparse
import json
import os
import secrets
import sys
import threading
import urllib.parse
from datetime import date, datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

IST = timezone(timedelta(hours=5, minutes=30))  # the app reads market times in India time
LOCK = threading.Lock()                          # guards the state below
USERS = {}          # mobile -> {name, mobile, email, password, refer, token, wallet, account, bank}
TOKENS = {}         # token -> mobile
BIDS = []           # one dict per bid entry
TRANSACTIONS = []   # wallet movements, in the fields PaymentResponseData reads
USER_NOTICES = []   # notices raised at run time for one user: {user, ntitle, ndesc, date}


# --- helpers -------------------------------------------------------------------------------

def ok(**fields):
    return {"status": True, **fields}


def fail(message):
    return {"status": False, "message": message}


def text(value):
    return "" if value is None else str(value).strip()


def to_int(value):
    try:
        return int(text(value))
    except ValueError:
        return None


def to_num(value):
    try:
        return float(text(value))
    except ValueError:
        return 0.0


def split(value):
    """'5,7, 9' -> ['5', '7', '9']; '' -> []."""
    return [part.strip() for part in text(value).split(",")] if text(value) else []


def now():
    return datetime.now(IST)


def user_for(req):
    """The user owning the request's token, or None."""
    return USERS.get(TOKENS.get(text(req.get("token")), ""))


def limit(key):
    return to_int(DATA["limits"].get(key)) or 0


def record_transaction(user, kind, amount, before, remark, mode=""):
    TRANSACTIONS.append({
        "user": user["mobile"], "type": kind, "mode": mode, "remark": remark, "status": "Success",
        "amount": str(amount), "bamount": str(before), "aamount": str(user["wallet"]),
        "date": now().strftime("%d-%m-%Y"), "time": now().strftime("%I:%M %p"),
    })


# --- accounts: registration, login, password, bank ------------------------------------------

def registration(req):
    name, mobile, password = text(req.get("name")), text(req.get("mobile")), req.get("password") or ""
    if not name or not mobile or not str(password).strip():
        return fail("Name, mobile and password are required")
    if not (mobile.isdigit() and len(mobile) == 10):
        return fail("Enter a valid 10 digit mobile number")
    with LOCK:
        if mobile in USERS:
            return fail("Mobile number already registered")
        token = secrets.token_hex(16)
        USERS[mobile] = {"name": name, "mobile": mobile, "email": text(req.get("email")),
                         "password": str(password), "refer": text(req.get("refer")), "token": token,
                         "wallet": to_int(DATA["starting_wallet"]) or 0, "account": DATA.get("account", "Active")}
        TOKENS[token] = mobile
    return ok(message="Registration successful", token=token)


def login(req):
    user = USERS.get(text(req.get("mobile")))
    if not user or user["password"] != str(req.get("password") or ""):
        return fail("Wrong mobile number or password")
    return ok(message="Login successful", token=user["token"])


def change_password(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    new = str(req.get("new_password") or "")
    if not new.strip():
        return fail("Enter a new password")
    with LOCK:
        if user["password"] != str(req.get("old_password") or ""):
            return fail("Current password is wrong")
        user["password"] = new
    return ok(message="Password changed")


def bank_details(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    bank = {k: text(req.get(k)) for k in ("holder_name", "account_number", "upi_id")}
    if not bank["holder_name"] or not (bank["account_number"] or bank["upi_id"]):
        return fail("Enter the holder name and an account number or UPI id")
    with LOCK:
        user["bank"] = bank
    return ok(message=f"Bank details saved for {bank['holder_name']}")


# --- dashboard and markets -----------------------------------------------------------------

RATE_KEYS = [f"{kind}{n}{suffix}" for kind, count in (("digit", 5), ("panna", 3), ("sangam", 2), ("star", 4))
             for n in range(1, count + 1) for suffix in ("", str(n))]
KINDS = {"main": "game", "starline": "game2", "gali": "game3"}


def show_result(kind, value):
    """Main results are {open_panna, jodi, close_panna}: '123-45-678', or '123-4' before close."""
    if not value:
        return ""
    if kind != "main":
        return str(value)
    parts = [value.get("open_panna", ""), value.get("jodi", ""), value.get("close_panna", "")]
    return "-".join(p for p in parts if p)


def market_rows(kind, day=None):
    """Market list (DashboardGame) for main, starline or gali, with day's and the day before's results."""
    day = day or now().date()
    today, yesterday = day.isoformat(), (day - timedelta(days=1)).isoformat()
    rows = []
    for m in DATA["markets"][kind]:
        results = DATA["results"][kind].get(m["name"], {})
        current = show_result(kind, results.get(today))
        rows.append({
            "game_name": m["name"],
            "prev_result": show_result(kind, results.get(yesterday)),
            "today_result": current,
            "result": current or ("***-**-***" if kind == "main" else ""),
            "time1": m["open"], "time2": m["close"],        # shown, as "HH:mm"
            "open_time": m["open"], "close_time": m["close"],  # compared by the screens, "HH:mm"
            # The screens read "0" as holiday and judge open/closed themselves from the times.
            "market_status": "0" if m.get("holiday") else "1",
        })
    return rows


def find_market(name, prefer=None):
    """(kind, market) for a market name, looking in `prefer` first; (None, None) if unknown."""
    name = text(name).casefold()
    for kind in ([prefer] if prefer else []) + list(KINDS):
        for m in DATA["markets"][kind]:
            if m["name"].casefold() == name:
                return kind, m
    return None, None


def dashboard(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    reply = ok(message="Dashboard", wallet=str(user["wallet"]), name=user["name"], useremail=user["email"],
               usercall=user["mobile"], account=user["account"], wbalance=str(user["wallet"]))
    reply.update({k: text(v) for k, v in DATA["app"].items()})
    reply.update({k: text(v) for k, v in DATA["contact"].items()})
    reply.update({k: text(DATA["rates"].get(k)) for k in RATE_KEYS})
    reply["data"] = [{k: text(v) for k, v in DATA["limits"].items()}]
    reply["payment"] = DATA["payment"]
    reply["questions"] = DATA["questions"]  # the Support screen's question list
    reply.update({field: market_rows(kind) for kind, field in KINDS.items()})
    return reply


def gali_games(req):
    if not user_for(req):
        return fail("Session expired, please log in again")
    kind = {"galidisswar": "gali", "starline": "starline"}.get(text(req.get("mode")).lower(), "main")
    return ok(message=f"{kind} markets", game=market_rows(kind))


# --- bids (bid history, winnings go here) --------------------------------------------------

VALUE_FIELDS = ("open_digit", "close_digit", "open_panna", "close_panna")


def place_bid(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    points = [to_int(a) for a in split(req.get("amount"))]
    if not points or any(p is None or p <= 0 for p in points):
        return fail("Enter valid points")
    values = {f: split(req.get(f)) for f in VALUE_FIELDS if split(req.get(f))}
    if not values:
        return fail("Enter a digit or panna")
    if any(len(v) != len(points) for v in values.values()):
        return fail("Each bid needs its digit or panna and its points")
    game, session = text(req.get("game")), text(req.get("session")).lower()
    if not game or session not in ("open", "close"):
        return fail("Invalid game or session")
    starline = text(req.get("starline")).lower() == "starline"
    kind, market = find_market(req.get("game_name"), "starline" if starline else None)
    if not market:
        return fail("Unknown market")
    for field, items in values.items():
        # pannas have 3 digits; a digit field holds 1 digit for single digit (game "1"), else 1-2;
        # a Gali market takes jodis (2 digits) under the game "1" its screen is given
        sizes = (3,) if "panna" in field else (2,) if kind == "gali" else (1,) if game == "1" else (1, 2)
        if any(not x.isdigit() or len(x) not in sizes for x in items):
            return fail(f"Invalid {field.replace('_', ' ')}")
    if market.get("holiday"):
        return fail("Market is closed today")
    total = sum(points)
    if min(points) < limit("mbt"):
        return fail(f"Minimum Point Bid is {limit('mbt')} Rs")
    if total > limit("mabt"):
        return fail(f"Maximum Point Bid is {limit('mabt')} Rs")
    with LOCK:
        if total > user["wallet"]:
            return fail("Insufficient wallet balance")
        before, stamp = user["wallet"], now()
        user["wallet"] -= total
        for i, p in enumerate(points):
            entry = {f: (values[f][i] if f in values else "") for f in VALUE_FIELDS}
            BIDS.append({"user": user["mobile"], "market": market["name"], "kind": kind, "game": game,
                         "session": session, **entry, "value": "-".join(v for v in entry.values() if v),
                         "points": p, "date": stamp.strftime("%d-%m-%Y"), "time": stamp.strftime("%I:%M %p"),
                         "starline": starline})
        record_transaction(user, "bid", total, before, f"{len(points)} bid(s) on {market['name']}")
        for bid in BIDS[-len(points):]:
            credit_win(user, bid)
    return ok(message="Bid placed")


def credit_win(user, bid):
    """Credits a Gali bid matching its market's result for today in data.json: a 2-digit value as
    jodi (digit5 rate), an open digit as the left digit (digit3), a close digit as the right (digit4)."""
    result = text(DATA["results"]["gali"].get(bid["market"], {}).get(now().date().isoformat()))
    if bid["kind"] != "gali" or len(result) != 2:
        return
    digit = bid["open_digit"] or bid["close_digit"]
    if len(digit) == 2:
        rate, hit = "digit5", digit == result
    elif bid["open_digit"]:
        rate, hit = "digit3", digit == result[0]
    else:
        rate, hit = "digit4", digit == result[1]
    if hit:
        bid["won"] = bid["points"] * to_int(DATA["rates"][rate + rate[-1]]) // to_int(DATA["rates"][rate])
        before = user["wallet"]
        user["wallet"] += bid["won"]
        record_transaction(user, "winning", bid["won"], before, f"Won on {bid['market']} {bid['value']}")


def bid_history(req):
    """types "bid": main and starline bids; "gbid": Gali bids, as debits; "gwinning": Gali winnings."""
    user, types = user_for(req), text(req.get("types"))
    if not user:
        return fail("Session expired, please log in again")
    if types == "gwinning":
        return ok(message="Winning history", data=wallet_rows(user, "winning"))
    if types not in ("bid", "gbid"):
        return fail("Unknown history type")
    rows = [{"remark": f"{b['market']} {b['session']} {b['value']}", "date": b["date"], "time": b["time"],
             "amount": str(b["points"]), "type": "paid"}
            for b in reversed(BIDS) if b["user"] == user["mobile"] and (b["kind"] == "gali") == (types == "gbid")]
    return ok(message="Bid history", data=rows)


# --- wallet: payment settings and deposits (withdraw, passbook go here) --------------------

def payment_settings(req):
    return {"success": True, **DATA["payment_settings"]}


def deposit_bonus_settings(req):
    return {"success": True, **DATA["deposit_bonus"]}


def deposit_bonus(amount):
    """The bonus AddPoint advertises for this amount (same rule as its bonusCompute)."""
    b = DATA["deposit_bonus"]
    if not b.get("enabled") or amount < to_num(b.get("min_deposit")):
        return 0
    if b.get("mode") == "slab":
        bonus = next((to_num(s.get("bonus")) for s in b.get("slabs", []) if int(to_num(s.get("amount"))) == amount), 0)
    else:
        bonus = amount * to_num(b.get("percentage")) / 100
    if to_num(b.get("max_bonus")) > 0:
        bonus = min(bonus, to_num(b.get("max_bonus")))
    return max(0, int(bonus))


def add_fund(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    amount = to_int(req.get("amount"))
    if amount is None or amount <= 0:
        return fail("Enter a valid amount")
    if amount < limit("md") or amount > limit("mad"):
        return fail(f"Deposit must be between {limit('md')} and {limit('mad')} points")
    txn = text(req.get("transaction_id"))
    bonus = deposit_bonus(amount)
    with LOCK:
        if txn and any(t.get("txn") == txn for t in TRANSACTIONS):
            return fail("Transaction already recorded")
        before = user["wallet"]
        user["wallet"] += amount
        record_transaction(user, "deposit", amount, before, text(req.get("remark")) or "Points added", "UPI")
        TRANSACTIONS[-1].update(txn=txn, upi_id=text(req.get("upi_id")))
        if bonus:
            before = user["wallet"]
            user["wallet"] += bonus
            record_transaction(user, "bonus", bonus, before, f"Deposit bonus on {amount}")
        message = f"{amount} points added" + (f" (+{bonus} bonus)" if bonus else "")
        USER_NOTICES.append({"user": user["mobile"], "ntitle": "Points added", "ndesc": message,
                             "date": now().date().isoformat()})
    return ok(message=message)


def wallet_rows(user, kind=None):
    """The user's transactions (of one kind, if given), newest first: type "received" when the
    balance rose, else "paid"; mode is the kind (bid, deposit, bonus, winning, withdraw)."""
    return [{**t, "type": "received" if to_num(t["aamount"]) > to_num(t["bamount"]) else "paid", "mode": t["type"]}
            for t in reversed(TRANSACTIONS) if t["user"] == user["mobile"] and (kind is None or t["type"] == kind)]


def wallet_history(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    return ok(message="Wallet history", data=wallet_rows(user))


def withdraw(req):
    """Debits the wallet at once and records the request as pending."""
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    amount = to_int(req.get("amount"))
    if amount is None or amount <= 0:
        return fail("Enter a valid amount")
    with LOCK:
        if amount > user["wallet"]:
            return fail("Insufficient wallet balance")
        before = user["wallet"]
        user["wallet"] -= amount
        record_transaction(user, "withdraw", amount, before, "Withdraw request")
        TRANSACTIONS[-1].update(status="pending")
    return ok(message=f"Withdraw request of {amount} points received")


def withdraw_history(req):
    user = user_for(req)
    if not user:
        return fail("Session expired, please log in again")
    return ok(message="Withdraw requests", data=wallet_rows(user, "withdraw"))


# --- notices -------------------------------------------------------------------------------

def notifications(req):
    start, end = text(req.get("from_date")), text(req.get("to_date"))
    mine = [n for n in USER_NOTICES if n["user"] == text(req.get("username"))][::-1]
    items = [n for n in mine + DATA["notices"] if (not start or n["date"] >= start) and (not end or n["date"] <= end)]
    return ok(message=f"{len(items)} notifications",
              list=[{"ntitle": n["ntitle"], "ndesc": n["ndesc"], "remark2": n["date"]} for n in items])


# --- charts --------------------------------------------------------------------------------

def chart_month(req):
    """(first day, last day) of the requested month, or None for bad input."""
    month, year = to_int(req.get("month")), to_int(req.get("year"))
    if month is None or year is None or not 1 <= month <= 12 or not 1 <= year <= 9999:
        return None
    first = date(year, month, 1)
    return first, (first.replace(day=28) + timedelta(days=4)).replace(day=1) - timedelta(days=1)


def main_market_chart(req):
    span = chart_month(req)
    kind, market = find_market(req.get("game_name"), "main")
    if not span:
        return fail("Invalid month or year")
    if kind != "main":
        return fail("Unknown market")
    results = DATA["results"]["main"].get(market["name"], {})
    rows = [{"date": day, **{k: r.get(k) or "XX" for k in ("open_panna", "jodi", "close_panna")}}
            for day, r in sorted(results.items()) if span[0].isoformat() <= day <= span[1].isoformat()]
    return ok(message=f"{len(rows)} result days", results=rows)


def month_table(kind, name, req):
    """{markets, days:[{day, results:{market: value}}]} for one market (by name) or all of a kind."""
    span = chart_month(req)
    if not span:
        return fail("Invalid month or year")
    if text(name):
        found_kind, market = find_market(name, kind)
        if found_kind != kind:
            return fail("Unknown market")
        names = [market["name"]]
    else:
        names = [m["name"] for m in DATA["markets"][kind]]
    days = {}
    for n in names:
        for day, value in DATA["results"][kind].get(n, {}).items():
            if span[0].isoformat() <= day <= span[1].isoformat():
                days.setdefault(day, {})[n] = value
    # only markets with a result in the month, so an empty month lists none and the screen says so
    return ok(markets=[n for n in names if any(n in r for r in days.values())],
              days=[{"day": day[8:], "results": days[day]} for day in sorted(days)])


def starline_market_chart(req):
    return month_table("starline", req.get("gamename") or req.get("game_name"), req)


def gali_monthly_chart(req):
    return month_table("gali", req.get("game_name"), req)


# --- routing -------------------------------------------------------------------------------

ROUTES = {
    # accounts
    "registration.php": registration,
    "login.php": login,
    "change_password.php": change_password,
    "bank_details.php": bank_details,
    # dashboard and markets
    "dashboard.php": dashboard,
    "gali_games.php": gali_games,
    # bids
    "place_bid.php": place_bid,
    "bid_history.php": bid_history,
    # wallet
    "payment_settings.php": payment_settings,
    "deposit_bonus_settings.php": deposit_bonus_settings,
    "add_fund.php": add_fund,
    "wallet_history.php": wallet_history,
    "withdraw.php": withdraw,
    "withdraw_history.php": withdraw_history,
    # notices
    "notifications.php": notifications,
    # charts
    "main_market_chart.php": main_market_chart,
    "starline_market_chart.php": starline_market_chart,
    "gali_monthly_chart.php": gali_monthly_chart,
}


class Handler(BaseHTTPRequestHandler):
    """Any method; fields come from the query string and a JSON or form-encoded body."""

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        req = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            if "json" in (self.headers.get("Content-Type") or "") or raw.lstrip().startswith(b"{"):
                body = json.loads(raw.decode("utf-8") or "{}")
                req.update(body if isinstance(body, dict) else {})
            elif raw:
                req.update({k: v[-1] for k, v in urllib.parse.parse_qs(raw.decode("utf-8"), keep_blank_values=True).items()})
        except (ValueError, UnicodeDecodeError):
            return self.reply(400, fail("Bad request body"))
        handler = ROUTES.get(url.path.rstrip("/").rsplit("/", 1)[-1])  # any base-URL prefix is accepted
        if handler is None:
            return self.reply(404, fail("Unknown endpoint"))
        try:
            self.reply(200, handler(req))
        except Exception as e:  # a stand-in bug still answers in JSON
            self.reply(500, fail(f"Server error: {e}"))

    do_POST = do_PUT = do_DELETE = do_GET

    def reply(self, code, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend (local runs and tests only).")
    parser.add_argument("--port", type=int, default=int(os.environ.get("STUB_PORT") or 8080))
    port = parser.parse_args().port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"Stand-in server on http://127.0.0.1:{port}/", file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
