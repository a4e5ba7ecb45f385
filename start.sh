#!/usr/bin/env bash
# The start: runs the app in its host, Robolectric, on a folder of video files, and writes a PNG of
# the screen it reaches. Usage: ./start.sh FOLDER [PNG]
set -e
cd "$(dirname "$0")"
videos=$(realpath "$1")
png=$(realpath -m "${2:-screen.png}")
mvn -B -q -Dstyle.color=never -DskipTests test-compile exec:exec -Dstart.args="$videos $png"
