#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}, puts their classes on the class paths, fixes their
# res for Debian's aapt, and runs aapt over the app's res and the libraries' res: R classes, resources.ap_, and the
# Robolectric test config. Called by the pom (generate-sources); usage: android-res.sh <project dir>
set -euo pipefail
cd "$1"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/assets
extra_pkgs=()
lib_res=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e $T/aar/main/$name.aar ] && continue
    x=$T/aar-x/$name
    if [ ! -e $x/.done ]; then
      rm -rf $x; mkdir -p $x; unzip -q -o "$aar" -d $x
      for j in $x/classes.jar $x/libs/*.jar; do
        [ -e "$j" ] || continue
        unzip -qq -o "$j" -d $dest -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' || [ $? = 11 ]
      done
      if [ -d $x/res ]; then
        python3 - "$x/res" <<'PY'
import os, re, sys
fractions = set()
for root, _, files in sorted(os.walk(sys.argv[1]), key=lambda w: not os.path.basename(w[0]).startswith('values')):
    kind = os.path.basename(root).split('-')[0]
    for f in files:
        if not f.endswith('.xml'): continue
        p = os.path.join(root, f); s = open(p, encoding='utf-8').read(); o = s
        if kind == 'values':
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")', r'\1\2', s)
            s = re.sub(r'(<attr\b[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r'\1', s)
            for n in re.findall(r'<dimen name="([^"]+)">[0-9.]+%</dimen>', s): fractions.add(n)
            s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', s)
        elif kind in ('layout', 'menu', 'xml'):
            s = s.replace('="@id/', '="@+id/')
        for n in fractions:
            s = s.replace('@dimen/' + n + '"', '@fraction/' + n + '"').replace('@dimen/' + n + '<', '@fraction/' + n + '<')
        if s != o: open(p, 'w', encoding='utf-8').write(s)
PY
      fi
      touch $x/.done
    fi
    [ $scope = test ] && continue
    [ -d $x/assets ] && cp -r $x/assets/. $T/assets/
    case $name in *-28.0.0) continue;; esac  # support library 28: classes only, its res clash with androidx's
    [ -d $x/res ] && lib_res+=(-S $x/res)
    if [ -s $x/R.txt ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml | head -1)
      case "$pkg" in androidx.lifecycle.ktx|androidx.lifecycle.viewmodel.ktx|"") ;; *) extra_pkgs+=("$pkg");; esac
    fi
  done
done
# android.R names of API 35 that framework-res (API 29) lacks
[ $T/android-extra.apk -nt scripts/android-extra/res/values/public.xml ] ||
  aapt package -f -x -M scripts/android-extra/AndroidManifest.xml -S scripts/android-extra/res -F $T/android-extra.apk 2>&1 | grep -v 'is beyond type entryCount' || true
# aapt1 has no navigation type: the graphs go to xml/, R.navigation mirrors R.xml
rm -rf $T/app-res; cp -r src/main/res $T/app-res
if [ -d $T/app-res/navigation ]; then
  mkdir -p $T/app-res/xml; cp $T/app-res/navigation/*.xml $T/app-res/xml/; rm -rf $T/app-res/navigation
  grep -rl '@navigation/' $T/app-res | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
pkgs=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW -I $T/android-extra.apk \
  -S $T/app-res "${lib_res[@]}" --extra-packages "$pkgs" -A $T/assets -J $T/generated-sources/r -F $T/resources.ap_ 2>&1 \
  | grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' -e '^$' || true
[ -s $T/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }
R=$T/generated-sources/r/com/selsano/client/R.java
if [ -d src/main/res/navigation ]; then
  nav=$(for f in src/main/res/navigation/*.xml; do n=$(basename $f .xml)
      sed -n '/public static final class xml {/,/^    }/p' $R | grep -o "int $n=0x[0-9a-f]*;"; done \
    | sed 's/^/        public static final /')
  python3 - "$R" "$nav" <<'PY'
import sys
p, nav = sys.argv[1], sys.argv[2]
s = open(p).read()
i = s.rindex('}')
open(p, 'w').write(s[:i] + '    public static final class navigation {\n' + nav + '\n    }\n' + s[i:])
PY
fi
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selsano.client
PROPS
