#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, compiles the app's and the libraries'
# resources with Debian's aapt into the resource APK Robolectric loads, writes the libraries'
# R classes with the final ids, and makes the CBT server stand-in's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.solletor.ubersari
mkdir -p $T/classes $T/test-classes $T/aar $T/aar-ids/values $T/rtxt $T/aapt-r $T/generated-sources/library-r

# 1. Unpack: classes into the class path, resources patched for aapt v1.
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  case "$aar" in $T/test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  if [ -d "$dir/res/values" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
  fi
  touch "$dir/.done"
done

# 2. Every id the libraries name, declared up front (their layouts use @id before @+id).
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat $T/aar/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
  echo '</resources>'
} > $T/aar-ids/values/ids.xml

# 3. One aapt run over the app and every library with resources (app first: it wins).
resdirs=(-S src/main/res)
for dir in $T/aar/*/; do
  case "$dir" in $T/aar/monitor-*|$T/aar/espresso-*) continue ;; esac
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
resdirs+=(-S $T/aar-ids)
aapt package -f --auto-add-overlay --no-crunch --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" "${resdirs[@]}" -F $T/resources.ap_ -J $T/aapt-r --output-text-symbols $T/rtxt

# 4. The libraries' R classes, each with its own symbols at the app's final values.
python3 - "$T" "$APP_PKG" <<'PY'
import os, re, sys, glob
t, app = sys.argv[1], sys.argv[2]
final = {}
for line in open(os.path.join(t, "rtxt", "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    final[(typ, name)] = (kind, value)
committed = {"androidx.viewpager", app}
for rtxt in glob.glob(os.path.join(t, "aar", "*", "R.txt")):
    d = os.path.dirname(rtxt)
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
    pkg = m.group(1)
    if pkg in committed or os.path.getsize(rtxt) == 0:
        continue
    committed.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in final:
            continue
        kind, value = final[(parts[1], parts[2])]
        java = "int[]" if kind == "int[]" else "int"
        types.setdefault(parts[1], []).append("    public static %s %s = %s;" % (java, parts[2], value))
    out = os.path.join(t, "generated-sources", "library-r", *pkg.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ, fields in sorted(types.items()):
            f.write("  public static final class %s {\n%s\n  }\n" % (typ, "\n".join(fields)))
        f.write("}\n")
PY

# 5. Robolectric finds the manifest and the resource APK here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

# 6. The CBT server stand-in's certificate for cbt-server.example, and a trust store holding it.
K=$T/cbt-server
if [ ! -f $K/truststore.p12 ]; then
  mkdir -p $K
  keytool -genkeypair -alias cbt -keyalg RSA -keysize 2048 -dname CN=cbt-server.example \
    -ext SAN=dns:cbt-server.example -validity 3650 -storetype PKCS12 \
    -keystore $K/server.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias cbt -keystore $K/server.p12 -storepass changeit -file $K/server.crt >/dev/null 2>&1
  keytool -importcert -noprompt -alias cbt -file $K/server.crt -storetype PKCS12 \
    -keystore $K/truststore.p12 -storepass changeit >/dev/null 2>&1
fi
