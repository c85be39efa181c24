#!/bin/bash
# Builds the native stand-ins (stubs/native/*.c, see the head of each file) into OUTDIR as lib<name>.so for this
# machine's architecture, with the JNI headers of the JDK (JAVA_HOME, else the JDK of the javac on the PATH).
# usage: bash stubs/native/build.sh OUTDIR
set -e
OUT=${1:?OUTDIR}; mkdir -p "$OUT"
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
SRC=$(dirname "$0")
for c in "$SRC"/*.c; do
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/lib$(basename "$c" .c).so" "$c"
done
