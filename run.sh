#!/bin/bash
# Starts the program in the Eclipse runtime (Equinox): builds it when it is not built, lays out
# target/rcp (plugins/, configuration/config.ini) and runs the launcher. With no DISPLAY it starts Xvfb.
# Arguments go to the launcher.
set -e
cd "$(dirname "$0")"
R=target/rcp
[ -f target/com.lorsano.feeds-1.0.0.jar ] && [ -f $R/plugins/org.eclipse.osgi.jar ] || mvn -q -B -DskipTests package
cp target/com.lorsano.feeds-1.0.0.jar $R/plugins/com.lorsano.feeds.jar

# wrap SYMBOLIC-NAME VERSION JAR...: one bundle of plain jars, exporting their packages
wrap() {
  local name=$1 version=$2 dir=$R/wrap/$1; shift 2
  [ -f $R/plugins/$name.jar ] && return
  rm -rf $dir; mkdir -p $dir
  for j in "$@"; do (cd $dir && unzip -qo ../$j.jar -x 'META-INF/*'); done
  local pkgs=$(cd $dir && find . -name '*.class' -printf '%h\n' | sort -u | sed 's|^\./||; s|/|.|g' |
    while read p; do case $p in org.w3c.css.sac*) echo "$p;version=1.3.0";; *) echo "$p;version=$version";; esac; done | paste -sd, -)
  printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
    $name $version "$pkgs" | fold -w 70 | sed '/^[A-Z][A-Za-z-]*: /!s/^/ /' > $R/wrap/$name.mf
  jar cfm $R/plugins/$name.jar $R/wrap/$name.mf -C $dir .
}
wrap org.apache.batik.css 1.17.0 batik-css batik-util batik-constants batik-i18n xml-apis-ext
wrap org.apache.commons.jxpath 1.3.0 commons-jxpath

# the launcher finds the framework by this name; every other jar is a bundle to install
mkdir -p $R/configuration
rm -rf $R/configuration/org.eclipse.core.runtime $R/configuration/org.eclipse.osgi
bundles=$(cd $R/plugins && ls *.jar | grep -vx 'org.eclipse.osgi.jar\|org.eclipse.equinox.launcher.jar' | sed 's/\.jar$//' |
  while read b; do case $b in
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) echo "$b@2:start";;
    org.eclipse.core.runtime) echo "$b@start";;
    *) echo "$b";; esac; done | paste -sd, -)
cat > $R/configuration/config.ini <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.framework=file:plugins/org.eclipse.osgi.jar
eclipse.application=com.lorsano.feeds.application
INI

if [ -z "$DISPLAY" ]; then
  export DISPLAY=:97
  Xvfb $DISPLAY -screen 0 1280x1024x24 >/dev/null 2>&1 & XVFB=$!
  trap 'kill $XVFB' EXIT
  sleep 1
fi
cd $R
java -jar plugins/org.eclipse.equinox.launcher.jar -clean -consoleLog -data "${WORKSPACE:-$HOME/.lorsano-feeds}" \
  -application com.lorsano.feeds.application "$@"
