#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (classes onto the class path, res for aapt), then links the
# app's res with them through Debian's aapt into R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
FWAPI=$(aapt dump badging "$FRAMEWORK" | sed -n "s/.*versionCode='\([0-9]*\)'.*/\1/p" | head -1)
IFS=: read -r -a MAIN <<< "$(cat target/aar/main.txt)"
IFS=: read -r -a ALL <<< "$(cat target/aar/test.txt)"
unpack() { # $1 aar, $2 class output dir
  dir=target/aar/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    if [ -d "$dir/res" ]; then
      for q in $(ls "$dir/res"); do
        api=$(echo "$q" | sed -n 's/.*-v\([0-9][0-9]*\)\(-.*\)\{0,1\}$/\1/p')
        if [ -n "$api" ] && [ "$api" -gt "$FWAPI" ]; then rm -rf "$dir/res/$q"; fi
      done
      # forms that aapt v1 cannot read
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  mkdir -p "$2"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
  for j in "$dir"/libs/*.jar; do
    case $j in *-javadoc.jar|*-sources.jar) continue;; esac
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  return 0
}
RES=(-S src/main/res); PKGS=(); declare -A IS_MAIN=()
for a in "${MAIN[@]}"; do
  IS_MAIN[$a]=1; unpack "$a" target/classes
  if [ -d "$dir/res" ]; then RES+=(-S "$dir/res"); fi
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
for a in "${ALL[@]}"; do
  if [ -z "${IS_MAIN[$a]:-}" ]; then unpack "$a" target/test-classes; fi
done
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES[@]}" \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F target/resources.ap_
