"""Stand-in for the app's video server, which can't be had here: serves data.json beside it.

GET /videos?start=N  up to 30 videos from N, {"flag": true, "data": [...]}; flag false past the end
GET /settings        {"total": number of videos, "more_apps": [...]}
GET /<file>          the media files in media/
Media names in data.json become full addresses on this server. Usage: python3 server.py [port]
"""
import json
import os
import sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 30
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=os.path.join(HERE, "media"), **kwargs)

    def address(self, item, *keys):
        return dict(item, **{k: "http://%s/%s" % (self.headers["Host"], item[k]) for k in keys})

    def send_json(self, body):
        raw = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/videos":
            start = int(parse_qs(url.query).get("start", ["0"])[0])
            page = [self.address(v, "thumb", "video") for v in DATA["videos"][start:start + PAGE]]
            self.send_json({"flag": bool(page), "data": page})
        elif url.path == "/settings":
            self.send_json({"total": len(DATA["videos"]),
                            "more_apps": [self.address(a, "image") for a in DATA["more_apps"]]})
        else:
            super().do_GET()


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler).serve_forever()
