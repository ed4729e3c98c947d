#!/usr/bin/env bash
# Copies the files that compile-set.txt names (globs relative to the repo root; '!' before a glob leaves its
# files out; '#' starts a comment) into one source root, src/main/java/ and stubs/java/ stripped from the
# path. The shipped partial R.java files stay out: aapt's R classes compile in their place.
set -euo pipefail
BASE="$1" ; OUT="$2"
cd "$BASE"
shopt -s globstar nullglob
declare -A keep=()
while IFS= read -r line || [ -n "$line" ]; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -n "$line" ] || continue
  if [[ "$line" == !* ]]; then
    for f in ${line#!}; do unset 'keep[$f]'; done
  else
    for f in $line; do [ -f "$f" ] && keep[$f]=1; done
  fi
done < compile-set.txt
rm -rf "$OUT"; mkdir -p "$OUT"
n=0
for f in "${!keep[@]}"; do
  case "$(basename "$f")" in R.java|R.*.java) continue ;; esac
  rel="${f#src/main/java/}"; rel="${rel#stubs/java/}"
  mkdir -p "$OUT/$(dirname "$rel")"
  cp "$f" "$OUT/$rel"
  n=$((n+1))
done
echo "compile set: $n files"
