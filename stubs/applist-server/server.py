#!/usr/bin/env python3
"""Stand-in for the app-list server that the splash and exit screens read.

Serves applist.json (kept beside this file) on 127.0.0.1 for GET / and GET /applist.json.
Usage: python3 server.py [port]   (default 8765). Ctrl+C or SIGTERM stops it.
"""
import http.server
import os
import signal
import sys

LIST_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "applist.json")


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] not in ("/", "/applist.json"):
            self.send_error(404)
            return
        with open(LIST_FILE, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print("Serving %s on http://127.0.0.1:%d/" % (LIST_FILE, port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
