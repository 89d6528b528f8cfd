#!/usr/bin/env bash
# aapt.sh MANIFEST APP_RES AARS_DIR R_OUT_DIR AP_OUT
# Links the app's res with the res of every unpacked AAR against Debian's framework-res.apk,
# writes R.java for the app package and (via --extra-packages) for every library package, and the .ap_.
set -euo pipefail
manifest=$1; app_res=$2; aars=$3; r_out=$4; ap_out=$5
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  bash "$(dirname "$0")/setup.sh"   # apt-get install aapt android-framework-res (needs root)
fi
# aapt (v1) does not read two things aapt2 writes into AAR values files; rewrite the unpacked copies:
#  <id name="x"/>                        -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> inside a styleable -> <attr name="android:alpha"/>
#  (with a format aapt1 takes it as a new definition of the framework attribute: "already been defined")
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
#  "@id/x" naming an id that is only declared further down the same layout (aapt2 allows it) -> "@+id/x"
find "$aars" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
res_args=(-S "$app_res")
pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library needs an R class when it has resources of its own or inherits some (R.txt not empty)
  if { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; } || [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); else echo "warning: no package in $d/AndroidManifest.xml" >&2; fi
  fi
done
asset_args=()
app_assets="$(dirname "$manifest")/assets"
[ -d "$app_assets" ] && asset_args=(-A "$app_assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$r_out"; mkdir -p "$r_out" "$(dirname "$ap_out")"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$r_out" --extra-packages "$extra" \
  -F "$ap_out"
