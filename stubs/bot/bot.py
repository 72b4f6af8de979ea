#!/usr/bin/env python3
# Stand-in for the Support screen's chat bot, for local runs only. It is NOT the real bot service:
# it answers GET ...?msg=QUESTION with {"cnt": answer} from answers.json beside this file (question
# matched ignoring case and surrounding spaces), or says it has no answer.
# Run: python3 stubs/bot/bot.py [--port 8086]; point the app at it with the Java system property
# app.botUrl=http://127.0.0.1:8086/get?msg=
import argparse
import json
import os
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "answers.json"), encoding="utf-8") as f:
    ANSWERS = {q.strip().casefold(): a for q, a in json.load(f).items()}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = urllib.parse.parse_qs(urllib.parse.urlsplit(self.path).query)
        question = (query.get("msg") or [""])[-1].strip()
        answer = ANSWERS.get(question.casefold(), f"Sorry, I have no answer to \"{question}\" yet.")
        data = json.dumps({"cnt": answer}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="Stand-in chat bot for the Support screen (local runs only).")
    parser.add_argument("--port", type=int, default=8086)
    server = ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
