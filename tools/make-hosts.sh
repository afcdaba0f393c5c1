#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources). Writes $BUILD_DIR/hosts, the JVM
# hosts file (-Djdk.net.hosts.file) that points the app at the backend stand-in (stubs/server):
# every host name under .example that a string literal in $SRC_DIR names ("http(s)://NAME...",
# "NAME" or "NAME/...") maps to 127.0.0.1, plus localhost and this machine's name. Names that
# are not in the file don't resolve at all in the tests, so no call leaves the machine, and the
# fixed addresses the code names are never listed (they stay unreached).
set -eu
: "${BUILD_DIR:?}" "${SRC_DIR:?}"
mkdir -p "$BUILD_DIR"
out=$BUILD_DIR/hosts
tmp=$out.tmp
{
  echo "# made by tools/make-hosts.sh from the host names in $SRC_DIR"
  echo "127.0.0.1 localhost"
  name=$(uname -n 2>/dev/null || true)
  if [ -n "$name" ] && [ "$name" != localhost ]; then echo "127.0.0.1 $name"; fi
  grep -rhoE --include='*.java' '"(https?://)?[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)*\.example[":/]' "$SRC_DIR" \
    | sed -E 's#^"(https?://)?##; s#[":/]$##' \
    | tr 'A-Z' 'a-z' | sort -u | sed 's/^/127.0.0.1 /'
} > "$tmp"
mv "$tmp" "$out"
echo "make-hosts: $(grep -c . "$out") lines in $out"
