#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources): builds each stubs/native/<name>.c
# into $OUT_DIR/lib<name>.so with gcc, so System.loadLibrary("<name>") finds it on the
# java.library.path that surefire's argLine sets.
set -eu
: "${SRC_DIR:?}" "${OUT_DIR:?}" "${JDK_HOME:?}"
mkdir -p "$OUT_DIR"
for src in "$SRC_DIR"/*.c; do
  [ -f "$src" ] || continue
  name=$(basename "$src" .c)
  gcc -shared -fPIC -O1 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" -o "$OUT_DIR/lib$name.so" "$src"
done
