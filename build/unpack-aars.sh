#!/usr/bin/env bash
# unpack-aars.sh SRC_DIR DEST_DIR [SRC_DIR DEST_DIR ...]: every SRC_DIR/x.aar -> DEST_DIR/x/
set -euo pipefail
while [ $# -ge 2 ]; do
  src=$1; dest=$2; shift 2
  rm -rf "$dest"; mkdir -p "$dest"
  [ -d "$src" ] || continue
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    d="$dest/$(basename "$aar" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
  done
done
