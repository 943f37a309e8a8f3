#!/usr/bin/env bash
# Starts the app: the backend stand-in as its own process, then the launcher activity in
# Robolectric (the app's host here) pointed at it; the screen is saved to target/screens/start.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
: > target/backend.log # emptied here, so the wait below never reads an earlier run's address
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" fofi.backend.BackendServer 0 > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
until grep -q '^http' target/backend.log; do sleep 0.2; done
url=$(grep -m1 '^http' target/backend.log)
echo "backend stand-in at $url"
mvn -q -B surefire:test -Dtest=StartApp -Dapi.server="$url"
echo "screen: target/screens/start.png"
